/*
 * Ad chain step that screens loaders by price before they are cached, using whichever of
 * AdConfig's price-filter or threshold modes is enabled. isPriceAcceptable is the shared test.
 * Loaders that are bidding or ready and pass it are kept out of putLoader and removePriceCache. In
 * onLoaderSwitch, a loader that fails it is re-cached and moved to the front of the chain. The
 * handler never fills or shows ads itself. The constructor builds logPrefix from the unit id,
 * state label, ad type and a mode chosen from AdConfig flags.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class BiddingAdHandler extends AdChainBase {

    public BiddingAdHandler(RequestState state) {
        super(state);
        String mode = "";
        String priceInfo = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Flags are checked in priority order, so only the first enabled one sets the mode, and
        // with none enabled mode stays empty. Only the threshold branch also replaces priceInfo.
        if (AdConfig.isBiddingEnabled()) {
            mode = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (AdConfig.isPriceFilterEnabled()) {
            mode = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (AdConfig.isFallbackEnabled()) {
            mode = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (AdConfig.isThresholdEnabled()) {
            mode = StringDecoder.decode(new byte[]{}, new byte[]{});
            priceInfo = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        this.logPrefix = priceInfo + StringDecoder.decode(new byte[]{}, new byte[]{})
                + unitId
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + state.getLabel() + StringDecoder.decode(new byte[]{}, new byte[]{})
                + adType + StringDecoder.decode(new byte[]{}, new byte[]{}) + mode + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onLoaderSwitch(AdLoader ready, AdLoader originLoader) {
        // A null ready loader is ignored, so nothing is removed or re-cached.
        if (ready == null) return;
        double price = ready.getPrice();
        AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));

        // A loader failing the price test is removed, put back under adSource and prepended. The
        // overridden putLoader lets it through because the same test has just failed.
        if (!isPriceAcceptable(ready)) {
            logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            removeLoader(ready);
            putLoader(adSource, ready);
            prependLoader(ready);
            return;
        }
        // The loader passed here, and only the log message depends on which mode is active.
        if (AdConfig.isPriceFilterEnabled()) {
            logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (AdConfig.isThresholdEnabled()) {
            logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + ready.getState()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + price + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // A loader that passed the price test is dropped from the chain without being re-cached.
        removeLoader(ready);
    }

    // True when the price is at or below the floor (price filter) or below the ceiling (threshold).
    private boolean isPriceAcceptable(AdLoader loader) {
        double price = loader.getPrice();
        AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + price);

        if (AdConfig.isPriceFilterEnabled()) {
            // A null floor counts as 0.0, so with no floor set only prices of 0.0 or less pass.
            // With a floor of 1.5, a price of 1.5 passes and 1.6 fails.
            double floor = 0.0;
            if (AdConfig.getPriceFloor() != null) floor = AdConfig.getPriceFloor();
            AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + floor);
            return price <= floor;
        }
        // Reached only when the price filter is off. A null ceiling rejects every price, and a
        // ceiling of 2.0 accepts 1.99 but rejects 2.0.
        if (AdConfig.isThresholdEnabled()) {
            Double ceiling = AdConfig.getPriceCeiling();
            AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + ceiling);
            return ceiling != null && price < ceiling;
        }
        // With neither mode enabled no loader passes, so putLoader and removePriceCache always
        // fall through to the base behaviour.
        return false;
    }

    private boolean isLoaderUsable2(AdLoader loader) {
        // Bidding loaders count as usable even before they report ready.
        return loader != null && (loader.isBidding() || loader.isReady());
    }

    @Override
    public boolean tryFill(AdLoader loader) {
        return false;
    }

    @Override
    public void removePriceCache(AdLoader loader) {
        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A usable loader that passes the price test keeps its price cache entry, because the
        // method logs a warning and returns before the base removal.
        if (isLoaderUsable2(loader) && isPriceAcceptable(loader)) {
            AppLogger.logWarn(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSourceName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getUnitId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPrice() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        super.removePriceCache(loader);
    }

    @Override
    public void putLoader(String source, AdLoader loader) {
        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Same test as removePriceCache: such loaders skip the base putLoader, so only loaders
        // that fail the test or are unusable get stored here.
        if (isLoaderUsable2(loader) && isPriceAcceptable(loader)) {
            AppLogger.logWarn(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSourceName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getUnitId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPrice() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        super.putLoader(source, loader);
    }

    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    public void showAd(Activity activity, int impressionCount) {
    }
}
