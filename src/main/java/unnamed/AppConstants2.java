/*
 * Holds application-wide constants: two decoded string values and a debug flag fixed to false.
 */
package unnamed;

public final class AppConstants2 {
    public static final String APP_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String APP_SECRET = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final boolean DEBUG = false;
}
