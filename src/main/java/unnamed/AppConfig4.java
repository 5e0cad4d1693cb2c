/*
 * Holds app-wide constants: ten strings, each produced by StringDecoder.decode, plus a fixed debug
 * flag and an integer version code.
 */
package unnamed;

/**
 * 常量
 */
public final class AppConfig4 {

    /**
     * Each string is computed once, during class initialization, so an exception thrown by
     * StringDecoder.decode here surfaces as an ExceptionInInitializerError the first time
     * AppConfig4 is used.
     */
    public static final String configValue1 =StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String configValue2 =StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String configValue3 =StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String configValue4 =StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String configValue5 =StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String configValue6 =StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String configValue7 =StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String configValue8 =StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String configValue9 =StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String configValue10 =StringDecoder.decode(new byte[] {}, new byte[] {});

    /**
     * As a compile-time constant, this value is inlined into any class that reads it, so changing
     * it needs those classes recompiled.
     */
    public static final boolean debug =false;

    public static final int versionCode = 5010530;
}
