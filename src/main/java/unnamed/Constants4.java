/*
 * Holds one shared string key, decoded once when the interface is initialized.
 */
package unnamed;

public interface Constants4 {

    interface Keys {
        String KEY_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    }
}
