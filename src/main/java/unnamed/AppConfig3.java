/*
 * Holds two string constants decoded by StringDecoder at class load, and a debug flag fixed to
 * false.
 */
package unnamed;

public final class AppConfig3 {
    public static final String PRIMARY_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SECONDARY_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final boolean DEBUG_ENABLED = false;
}
