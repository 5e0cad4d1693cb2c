package unnamed;

/**
 * EventBus message: a code and its payload.
 */
public class EventMessage {

    private final int what;
    private final EventPayload payload;

    public EventMessage(int what, EventPayload payload) {
        this.what = what;
        this.payload = payload;
    }

    public int getWhat() {
        return what;
    }

    public EventPayload getPayload() {
        return payload;
    }
}
