/*
 * A process-wide stack of the ads and labelled pages currently on screen. Entries are pushed when
 * shown and popped or removed when closed, and the newest entry is always at the head. showCurrent
 * reports that head entry to analytics, and only when the ad rules from ComponentManager enable
 * tracking. The internal logState step follows the same target-before-label order as push and
 * showCurrent.
 */
package unnamed;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;

import java.util.LinkedList;

// 广告栈
public class AdDisplayStack {

    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, when the JVM initialises
     * this nested class, which also guards against creating it twice.
     */
    public static class InstanceHolder {

        private static final AdDisplayStack INSTANCE = new AdDisplayStack();

        private InstanceHolder() {
        }

        public static AdDisplayStack getInstance() {
            return INSTANCE;
        }
    }

    public static AdDisplayStack getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * LinkedList used as a stack: push and pop work on the head, so peek returns the entry pushed
     * most recently.
     */
    private final LinkedList<AdIdentity> adStack = new LinkedList<>();

    private AdDisplayStack() {
    }

    /**
     * Returns null rather than throwing when the stack is empty, and callers check for null before
     * using the result.
     */
    private AdIdentity peekCurrent() {
        return adStack.isEmpty() ? null : adStack.peek();
    }

    // 调试模式下拼出栈信息（未输出）
    private void logState() {
        AdIdentity current = peekCurrent();
        if (null != current) {
            // An entry with a target is handled here and returns early, so its label branch is
            // never reached.
            if (current.hasTarget() && null != current.target) {
                if (DebugConfig.isEnabled()) {
                    String stackInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + adStack.toString();
                    String currentInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + current;
                }
                return;
            }
            if (current.hasLabel()) {
                if (null != current.label) {
                    if (DebugConfig.isEnabled()) {
                        String stackInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + adStack.toString();
                        String currentInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + current;
                    }
                }
            }
        }
    }

    /**
     * Reports the top entry only. A non-null target sends an event with its extra data and the
     * entry name. An entry that claims a target but holds null reports nothing, because the label
     * branch is an else-if. For example, after pushing splash ad A and then label page B, a call
     * reports B as a page view.
     */
    public void showCurrent() {
        if (ComponentManager.Companion.getInstance().getAdRules().isTrackEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            AdIdentity current = peekCurrent();
            if (null != current) {
                if (current.hasTarget()) {
                    AdInfo2 adInfo = current.target;
                    if (null != adInfo) {
                        AnalyticsReporter2.trackEventWithExtra(adInfo.getEventName(), adInfo.getEventExtra(), current.name);
                    }
                } else if (current.hasLabel()) {
                    AdIdentity.Label label = current.label;
                    if (null != label) {
                        AnalyticsReporter2.trackPageView(label.text, current.name);
                    }
                }
            }
        }
    }

    /**
     * Only reward video, full video, interaction and splash ads are stacked. A target of any other
     * source type is dropped and its label is not checked. A display that claims a target but
     * holds null falls through to the label check.
     */
    public void push(AdIdentity display) {
        if (display.hasTarget()) {
            AdInfo2 adInfo = display.target;
            if (null != adInfo) {
                AInfoAdSourceType sourceType = adInfo.getSourceType();
                if (AInfoAdSourceType.REWARD_VIDEO == sourceType
                    || AInfoAdSourceType.FULL_VIDEO == sourceType
                    || AInfoAdSourceType.INTERACTION == sourceType
                    || AInfoAdSourceType.SPLASH == sourceType) {
                    adStack.push(display);
                    logState();
                }
                return;
            }
        }
        if (display.hasLabel()) {
            if (null != display.label) {
                adStack.push(display);
                logState();
            }
        }
    }

    /**
     * Popping an empty stack is a silent no-op.
     */
    public void pop() {
        if (adStack.isEmpty()) {
            return;
        }
        adStack.pop();
        logState();
    }

    /**
     * Does nothing while the stack holds one entry or none, so the last entry can only leave
     * through pop. With [B, A], remove(A) leaves [B], and a second remove(B) is ignored.
     * LinkedList.remove drops the first equal entry only.
     */
    public void remove(AdIdentity display) {
        if (adStack.isEmpty()) {
            return;
        }
        if (adStack.size() == 1) {
            return;
        }
        adStack.remove(display);
        logState();
    }
}
