/*
 * Holds shared constants for the rest of the package: six int codes and eighteen String values,
 * each string produced by a StringDecoder.decode call when the class is first initialized.
 */
package unnamed;

public class ErrorCodes {
    /**
     * These int fields are compile-time constants, so Java copies their values into any class that
     * reads them; changing a value means recompiling those classes too, not just this one.
     */
    public static final int ERROR_CODE_503 = 503;
    public static final int ERROR_CODE_507 = 507;
    public static final int ERROR_CODE_NEG_500 = -500;
    public static final int ERROR_CODE_515 = 515;
    public static final int ERROR_CODE_506 = 506;
    public static final int ERROR_CODE_701 = 701;
    /**
     * Because each value comes from a method call, these String fields are not compile-time
     * constants: they are computed once during class initialization, in declaration order, and an
     * exception thrown by decode would surface as ExceptionInInitializerError on first use of
     * ErrorCodes.
     */
    public static final String CONST_STRING_01 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_02 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_03 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_04 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_05 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_06 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_07 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_08 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_09 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_10 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_11 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_12 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_13 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_14 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_15 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_16 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_17 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONST_STRING_18 = StringDecoder.decode(new byte[]{}, new byte[]{});
}
