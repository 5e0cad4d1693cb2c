/*
 * Lazily created singleton that reads and writes a single string in SGSP under one fixed key, and
 * getValue passes an empty string as the default.
 */
package unnamed;

public class ValueStore {

    private static volatile ValueStore instance;
    private static final String storageKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private ValueStore() {}

    public static ValueStore getInstance() {
        // Double-checked locking, where the volatile field makes the constructed instance visible
        // to other threads once it is assigned.
        if (instance == null) {
            synchronized (ValueStore.class) {
                if (instance == null) {
                    instance = new ValueStore();
                }
            }
        }
        return instance;
    }

    public void setValue(String value) {
        SGSP.getInstance().putString(storageKey, value);
    }

    public String getValue() {
        return SGSP.getInstance().getString(storageKey, "");
    }
}
