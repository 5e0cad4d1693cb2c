/*
 * Reports ad revenue for ad types 6 and 4. The loader's eCPM goes to ArpuTracker.emitDecimal, and
 * whenever that invokes the lambda with a BigDecimal, the source name and value are logged and the
 * value's string form is passed to the callback.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdPriceReporter implements AdPriceHandler {

    private static final String
            logTag = StringDecoder.decode(new byte[]{}, new byte[]{});


    @Override
    public void onAdRevenue(AdLoader loader, RevenueCallback callback) {
        if (loader == null) {
            return;
        }
        int adType = loader.getAdType();
        // A null loader or any other ad type returns without calling the callback, so callers get
        // no revenue for those ads.
        if (adType == 6 || adType == 4) {
            ArpuTracker.getInstance().emitDecimal(loader.getEcpm(), bigDecimal -> {
                String adSource = loader.getSourceName();
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adSource);
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + bigDecimal.toString());
                callback.onRevenue(bigDecimal.toString());
            });
        }
    }

    @Override
    public void preload(RevenueCallback callback) {

    }

    @Override
    public int getPriority() {
        return 7;
    }
}
