/*
 * Holds a version code and a false debug flag, which are compile-time constants inlined by
 * callers, plus three labels decoded at class initialization.
 */
package unnamed;

public final class VersionConfig {

    public final static int versionCode = 1000200;

    public static final boolean debugMode = false;

    public static final String labelOne = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String labelTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String labelThree = StringDecoder.decode(new byte[]{}, new byte[]{});
}
