/*
 * An AdPriceHandler that acts only for loaders whose position info has bid type 5. It hands the
 * loader's ecpm to ArpuTracker and forwards the value that comes back, as a string, to the revenue
 * callback. preload does nothing, and the priority is a fixed 6.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class BidPriceLoader implements AdPriceHandler {

    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public void onAdRevenue(AdLoader adLoader, RevenueCallback revenueCallback) {
        if (adLoader == null) {
            return;
        }

        // For any other bid type, or a null loader, the callback is never invoked.
        if (adLoader.getPositionInfo().getBidType() == 5){
            String adLoaderKey = adLoader.getLoaderKey();
            // The key is copied into a local before the call so that the lambda can log it along
            // with the emitted value.
            ArpuTracker.getInstance().emitDecimal(adLoader.getEcpm(), (value) -> {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoaderKey);
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + value.toString());
                revenueCallback.onRevenue(value.toString());
            });
        }
    }

    @Override
    public void preload(RevenueCallback revenueCallback) {

    }

    @Override
    public int getPriority() {
        return 6;
    }
}
