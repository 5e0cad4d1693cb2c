/*
 * Holds one shared constant string, decoded once when the interface loads.
 */
package unnamed;

public interface Keys {
    String key = StringDecoder.decode(new byte[] {}, new byte[] {});
}
