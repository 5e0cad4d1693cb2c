package unnamed;

/**
 * Posted when a push message's info arrives.
 */
public class PushEvent {
    public final String pushInfo;

    public PushEvent(String pushInfo) {
        this.pushInfo = pushInfo;
    }
}
