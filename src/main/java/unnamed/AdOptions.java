package unnamed;

/** Where a web page's ad (AdContainerManager, AdRequestManager) reports its events: the page's callback, as JSON text. */
public interface AdOptions extends ResultCallback3<String> {
}
