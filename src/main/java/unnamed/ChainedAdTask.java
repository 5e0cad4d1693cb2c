/*
 * An ad slot in a chain that decides readiness from its loaders and hands display to
 * WaterfallAdController.showFromChain. canShow takes the loaded loader; a cached, pooled or
 * preloaded one that was already shown or has expired is replaced by a peeked loader and the check
 * repeats. With no loaded loader the question passes to the next slot in the chain, and isTimeout
 * always reports false.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class ChainedAdTask extends AdSlotView {

    public ChainedAdTask(RequestState state, PositionConfigBean bean) {
        super(state, bean);
        // The prefix is built once here from unitId, the state's label and adType, and canShow
        // puts it in front of each line it writes to the log file.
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
        WaterfallAdController.showFromChain(this, activity, delay);
    }

    @Override
    public boolean canShow() {
        AdLoader loaded = findLoadedLoader(true);
        if (loaded != null) {
            if (loaded.isCached() || loaded.isPooled() || loaded.isPreloaded()) {
                if (loaded.isShown() || AdLoadEntry.isLoaderExpired(loaded)) {
                    // Swap the stale loader for the next one and check again.
                    AdLoader nextLoaded = peekLoader(loaded.isPreloaded());
                    if (nextLoaded != null) {
                        AppLogger.logInfoToFile(this.logTag, this.logPrefix + StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}) + nextLoaded.getAdId(), this.exposed);
                        this.logBuilder.append(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}));
                        removeLoader(loaded);
                        prependLoader(nextLoaded);
                        // The recursive call reruns every check, so a replacement that is itself
                        // shown or expired is swapped out in turn until peekLoader returns null.
                        return canShow();
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                // A loaded loader that is none of cached, pooled or preloaded counts as showable
                // without the shown or expiry test.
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
