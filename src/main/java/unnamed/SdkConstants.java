/*
 * Compile-time SDK settings: a numeric version code, a debug switch fixed at false, and three
 * strings decoded once when the class initializes.
 */
package unnamed;

/**
 *
 * 常量配置
 */
public final class SdkConstants {

    public static final int VERSION_CODE = 3010305;
    public static final boolean DEBUG = false;
    public static final String SERVER_HOST = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CHANNEL_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String APP_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
}
