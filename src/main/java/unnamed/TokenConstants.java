/*
 * Holds one default token, decoded once at interface initialization.
 */
package unnamed;

public interface TokenConstants {
    String defaultToken = StringDecoder.decode(new byte[]{}, new byte[]{});
}
