package unnamed;

public final class VersionConfig {

    public final static int versionCode = 1000200;

    public static final boolean debugMode = false;

    public static final String labelOne = l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
    public static final String labelTwo = l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
    public static final String labelThree = l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
}
