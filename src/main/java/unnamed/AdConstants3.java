/*
 * Holds shared constants: a log prefix and key name decoded at class load, and a debug switch
 * fixed off.
 */
package unnamed;

public final class AdConstants3 {

    public static final String LOG_PREFIX = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final boolean DEBUG = false;

    public static final String KEY_NAME = StringDecoder.decode(new byte[]{},
            new byte[]{});
}
