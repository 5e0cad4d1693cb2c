/*
 * Fixed build constants: a numeric version code, two debug switches that are both false, and
 * several string values decoded once when the class initializes.
 */
package unnamed;

public final class BuildInfo {
    public static final int VERSION_CODE = 5010319;
    public static final boolean DEBUG_ENABLED = false;
    public static final String STORE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CHANNEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String BUILD_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Kept alongside DEBUG_ENABLED; both are false, so any branch on either sees debug off.
     */
    public static final boolean DEBUG = false;

    public static final String FIRST_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String SECOND_VALUE = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String THIRD_VALUE = StringDecoder.decode(new byte[]{},
            new byte[]{});
}
