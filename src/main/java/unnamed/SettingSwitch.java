/*
 * Persists one boolean switch in a PrefStore opened on the application context: setFlag writes the
 * value, and isFlagEnabled reads it back, returning true when nothing has been saved yet.
 */
package unnamed;

public class SettingSwitch {

    private final PrefStore store;

    public SettingSwitch() {
        store = new PrefStore(AdSdk.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 保存开关状态
     * @param mute 开关值
     */
    public void setFlag(boolean mute) {
        store.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), mute);
    }

    /**
     * 读取开关状态，默认为 true
     */
    public boolean isFlagEnabled() {
        return store.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }
}
