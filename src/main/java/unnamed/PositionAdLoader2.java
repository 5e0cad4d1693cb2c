/*
 * An AdSlotView variant that never fills, never shows and always reports itself timed out, but
 * still collects loaders. Only valid loaders are appended, and a loader that becomes ready is
 * moved to the front of the chain before the parent's ready handling runs.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class PositionAdLoader2 extends AdSlotView {

    public PositionAdLoader2(RequestState loadState, PositionConfigBean config) {
        super(loadState, config);
        // Built after super returns, from unitId, the state's label and adType.
        logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + unitId
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + loadState.getLabel()
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + adType
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean tryFill(AdLoader loader) {
        return false;
    }

    @Override
    public void appendLoader(AdLoader loader) {
        if (!loader.isValid()) {
            AppLogger.logInfo(logTag, logPrefix + loader + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            super.appendLoader(loader);
        }
    }

    @Override
    public void onLoaderReady(AdLoader loader) {
        AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), exposed);
        if (loaders == null) {
            // With no chain yet, the loader is only recorded under adSource.
            putLoader(adSource, loader);
        } else {
            logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Unlinking first keeps the loader from appearing twice once it is prepended.
            unlinkLoader(loader, false);

            putLoader(adSource, loader);
            prependLoader(loader);
        }
        super.onLoaderReady(loader);
    }

    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    public boolean isTimeout() {
        return true;
    }

    @Override
    public void showAd(Activity activity, int adCount) {
    }
}
