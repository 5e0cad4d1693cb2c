/*
 * Decides whether a chained ad position has a loaded ad it can show, and hands the actual display
 * to WaterfallAdController. canShow takes the loader returned by findLoadedLoader(true). If that
 * loader is unusable, it swaps in a peeked replacement and checks again. With nothing loaded here,
 * it defers to the next link in the chain, and isTimeout always reports false.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class ChainedAdLoader extends AbstractPositionAdLoader {

    public ChainedAdLoader(RequestState request, PositionConfigBean config) {
        super(request, config);
        // The prefix is built once from the unit id, the request label and the ad type, joined by
        // decoded separators, and it starts the info log line written when a loader is replaced.
        logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + unitId + StringDecoder.decode(new byte[]{}, new byte[]{}) + request.getLabel() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adType + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void showAd(Activity activity, int adType) {
        WaterfallAdController.showFromChain(this, activity, adType);
    }

    @Override
    public boolean canShow() {
        AdLoader loaderEntry = findLoadedLoader(true);
        if (loaderEntry != null) {
            // Because && binds tighter than ||, a loader is valid either when it is none of
            // cached, pooled or preloaded, or when it has not been shown and has not expired; for
            // example, a cached loader that was already shown fails both tests.
            boolean valid = !loaderEntry.isCached() && !loaderEntry.isPooled() && !loaderEntry.isPreloaded()
                    || !loaderEntry.isShown() && !AdLoadEntry.isLoaderExpired(loaderEntry);
            if (valid) {
                return true;
            } else {
                // Replace the unusable loader with the next one and check again
                AdLoader nextLoader = peekLoader(loaderEntry.isPreloaded());
                if (nextLoader != null) {
                    AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + nextLoader.getAdId(), exposed);
                    logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    removeLoader(loaderEntry);
                    prependLoader(nextLoader);
                    return canShow();
                } else {
                    return false;
                }
            }
        } else if (next != null) {
            return next.canShow();
        } else {
            return false;
        }
    }

    @Override
    public boolean isTimeout() {
        return false;
    }
}
