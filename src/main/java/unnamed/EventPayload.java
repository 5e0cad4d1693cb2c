package unnamed;

/**
 * An SDK event posted on the EventBus: its type and id.
 */
public class EventPayload {

    private final String type;
    private final String id;

    public EventPayload(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
