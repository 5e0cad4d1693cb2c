package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class ChainedAdLoader extends AbstractPositionAdLoader {

    public ChainedAdLoader(RequestState request, PositionConfigBean config) {
        super(request, config);
        cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{}) + unitId + StringDecoder.decode(new byte[]{}, new byte[]{}) + request.getLabel() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adType + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void showAd(Activity activity, int adType) {
        WaterfallAdController.runShowFlow(this, activity, adType);
    }

    @Override
    public boolean canShow() {
        AdLoader loaderEntry = findLoadedLoader(true);
        if (loaderEntry != null) {
            boolean valid = !loaderEntry.iii1() && !loaderEntry.l1l11ii() && !loaderEntry.I11l()
                    || !loaderEntry.ll1ill() && !AdLoadEntry.isLoaderExpired(loaderEntry);
            if (valid) {
                return true;
            } else {
                // Replace the unusable loader with the next one and check again
                AdLoader nextLoader = peekLoader(loaderEntry.I11l());
                if (nextLoader != null) {
                    AppLogger.logInfoToFile(logTag, cacheKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + nextLoader.iI1il11(), writeToFile);
                    chainLog.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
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
