package unnamed;

/**
 * The host (activity or fragment) of a web page into which JS objects are injected; a host that also shows the
 * page's splash ads and status implements {@code WebViewCallback}.
 */
public interface InjectContainer {
}
