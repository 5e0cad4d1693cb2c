package unnamed;

/**
 * A web page's host ({@link InjectContainer}) that also answers the page's status and shows the splash ads the page
 * asks for.
 */
public interface WebViewCallback {
    /** Hands the page's outer status (a JSON text) to the handler. */
    void fetchStatus(CompletionHandler2 handler);

    /** Shows the splash ad of the given position (loading it first when isRequest), telling the listener its events. */
    void showSplash(String position, boolean isRequest, AdListenerAdapter listener);
}
