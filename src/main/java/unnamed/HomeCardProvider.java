package unnamed;

/** The step module's home card. */
public class HomeCardProvider implements HomeCard {
    private static final HomeCardProvider INSTANCE = new HomeCardProvider();

    public static HomeCardProvider getInstance() {
        return INSTANCE;
    }
}
