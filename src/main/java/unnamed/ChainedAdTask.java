package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class ChainedAdTask extends AdSlotView {

    public ChainedAdTask(RequestState state, PositionConfigBean bean) {
        super(state, bean);
        logPrefix = StringDecoder.decode(
                new byte[]{},
                new byte[]{}) + this.unitId + StringDecoder.decode(
                new byte[]{},
                new byte[]{}) + state.getLabel() + StringDecoder.decode(
                new byte[]{},
                new byte[]{}) + this.adType + StringDecoder.decode(
                new byte[]{},
                new byte[]{});
    }

    @Override
    public void showAd(Activity activity, int delay) {
        WaterfallAdController.runShowFlow(this, activity, delay);
    }

    @Override
    public boolean canShow() {
        AdLoader loaded = findLoadedLoader(true);
        if (loaded != null) {
            if (loaded.iii1() || loaded.l1l11ii() || loaded.I11l()) {
                if (loaded.ll1ill() || AdLoadEntry.isLoaderExpired(loaded)) {
                    // Swap the stale loader for the next one and check again.
                    AdLoader nextLoaded = findNextLoader(loaded.I11l());
                    if (nextLoaded != null) {
                        DebugLog.e(this.logTag, this.logPrefix + StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}) + nextLoaded.iI1il11(), this.exposed);
                        this.logBuilder.append(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}));
                        removeLoader(loaded);
                        prependLoader(nextLoaded);
                        return canShow();
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else if (this.next != null) {
            return this.next.canShow();
        } else {
            return false;
        }
    }

    @Override
    public boolean isTimeout() {
        return false;
    }
}
