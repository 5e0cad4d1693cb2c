package unnamed;

/**
 * 开关的持久化存储
 */
public interface SwitchStore {

    /**
     * 保存开关状态，返回是否写入成功
     */
    boolean setEnabled(boolean isEnabled);

    boolean isEnabled();
}
