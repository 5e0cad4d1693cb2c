package unnamed;

/** Posted on EventBus when a home-screen widget of the app has been added (the pin request succeeded). */
public class DeskComponentAddedEvent {
}
