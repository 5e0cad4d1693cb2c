/*
 * Exposes one nested string constant, decoded by StringDecoder when the interface loads.
 */
package unnamed;

public interface Constants7 {
    interface Keys {
        String KEY =
                StringDecoder.decode(
                        new byte[] {},
                        new byte[] {});
    }
}
