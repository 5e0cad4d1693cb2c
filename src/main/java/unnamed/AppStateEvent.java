package unnamed;

/**
 * EventBus event: the app came to the foreground (1) or went to the background (2).
 */
public class AppStateEvent {

    private final int state;

    public AppStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
