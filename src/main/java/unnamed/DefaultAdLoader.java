/*
 * Position ad loader that adds only valid loaders to its chain and moves each ready loader to the
 * front. It never fills or shows an ad itself, and it always reports a timeout.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class DefaultAdLoader extends AbstractPositionAdLoader {

    public DefaultAdLoader(RequestState state, PositionConfigBean unitConfig) {
        super(state, unitConfig);
        // Log prefix built from the unit id, the request state label and the ad type.
        logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{})
                + unitId + StringDecoder.decode(new byte[]{}, new byte[]{}) + state.getLabel() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adType
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void appendLoader(AdLoader loader) {
        // Invalid loaders are logged and dropped, not added to the chain.
        if (!loader.isValid()) {
            AppLogger.logInfo(logTag, logPrefix + loader + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        super.appendLoader(loader);
    }

    @Override
    public void onLoaderReady(AdLoader loader) {
        AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), exposed);
        // With an empty chain the loader is only recorded under adSource. Otherwise it is unlinked
        // from its current place, recorded and put at the head, all before the base class handles
        // readiness.
        if (head == null) {
            putLoader(adSource, loader);
        } else {
            logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            unlinkLoader(loader, false);
            putLoader(adSource, loader);
            prependLoader(loader);
        }
        super.onLoaderReady(loader);
    }

    /**
     * Always declines to fill. Together with canShow returning false and isTimeout returning true,
     * this loader never displays anything.
     */
    @Override
    public boolean tryFill(AdLoader loader) {
        return false;
    }

    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    public void showAd(Activity activity, int screenHeight) {

    }

    @Override
    public boolean isTimeout() {
        return true;
    }
}
