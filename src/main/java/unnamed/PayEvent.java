package unnamed;

/**
 * A payment's result on the EventBus (WxPayHelper.postEvent): the state code (0 paid) and its message.
 */
public class PayEvent {
    public int code;
    public String message;
}
