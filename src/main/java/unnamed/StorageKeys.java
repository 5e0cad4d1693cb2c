/*
 * Holds one shared storage key constant, decoded when the interface is initialized.
 */
package unnamed;

public interface StorageKeys {
    String storageKey = StringDecoder.decode(new byte[]{}, new byte[]{});
}
