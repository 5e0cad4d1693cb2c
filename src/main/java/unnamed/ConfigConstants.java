/*
 * Build-time constants: a version code, three decoded string keys, and a debug flag fixed at
 * false.
 */
package unnamed;

public final class ConfigConstants {

    public static final int VERSION_CODE = 30042;
    public static final String PRIMARY_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SECONDARY_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TERTIARY_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final boolean DEBUG = false;
}
