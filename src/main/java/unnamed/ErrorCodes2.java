package unnamed;

public final class ErrorCodes2 {
    public static final int resultCode = 30042;
    public static final boolean enabled = false;
    public static final String labelOne = l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
    public static final String labelTwo = l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
    public static final String labelThree = l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
}
