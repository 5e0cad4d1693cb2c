package unnamed;

/**
 * 标志变化事件（粘性 EventBus 事件）
 */
public class FlagChangedEvent {
    private final boolean flag;

    public FlagChangedEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
