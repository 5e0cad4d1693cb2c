package unnamed;

/** The page the main screen is asked to show: an ARouter path or a web address. */
public class PageRequest {
    public String url;

    public PageRequest(String url) {
        this.url = url;
    }
}
