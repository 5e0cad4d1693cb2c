/*
 * Process-wide holder for the latest push payload: setPushInfo stores it and posts a PushEvent on
 * the default EventBus, and consumePushInfo returns the stored value and then clears it. The
 * instance is created on first getInstance through the nested holder class.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public class PushInfoHolder {
    private String pushInfo;

    public static PushInfoHolder getInstance() {
        return SingletonHolder.getInstance();
    }
    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
        EventBus.getDefault().post(new PushEvent(pushInfo));
    }

    public String consumePushInfo() {
        String data = pushInfo;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + data;
        // Cleared to an empty string, so a second consume returns "", while a consume before any
        // set returns null.
        pushInfo = "";
        return data;
    }


    private PushInfoHolder() {}

    // 单例持有者模式实现
    public static final class SingletonHolder {
        private static final PushInfoHolder INSTANCE = new PushInfoHolder();
        private SingletonHolder(){}

        public static PushInfoHolder getInstance() {
            return INSTANCE;
        }
    }
}
