package unnamed;

/**
 * A message for the open web pages, posted on the EventBus (WebViewUtils.postEvent).
 */
public class WebMessageEvent {

    private final int code;
    private final String message;

    public WebMessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
