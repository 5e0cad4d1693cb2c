/*
 * Holds compile-time app constants: a debug switch, three strings produced by StringDecoder at
 * class load, and a numeric version code.
 */
package unnamed;

public final class AppConstants6 {
    public static final boolean DEBUG_MODE = false;
    public static final String HOST_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SIGN_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PREFS_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final int APP_VERSION_CODE = 30042;
}
