package unnamed;

/** What a BaseTitleBarActivity shows in its title bar. */
public class TitleBarOptions {
    public final String title;

    private TitleBarOptions(String title) {
        this.title = title;
    }

    public static TitleBarOptions create(String title) {
        return new TitleBarOptions(title);
    }
}
