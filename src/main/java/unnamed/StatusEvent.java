package unnamed;

/**
 * EventBus event: the state of a stat upload (see AppConstants5.StatusCodes: 1 loading, 2 done; 3 failed).
 */
public class StatusEvent {

    private final int status;

    public StatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
