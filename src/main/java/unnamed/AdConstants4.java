/*
 * Holds shared constants for the ad code: strings set to null, boolean flags set to false, a
 * ten-minute duration, a percent-style hundred, strings built at class load by StringDecoder, and
 * two boxed Integer values. The null strings and the boxed Integers are not compile-time
 * constants, so callers read them at run time. The primitive constants with literal values are
 * inlined into the classes that use them. Changing those primitives therefore needs callers to be
 * recompiled. All StringDecoder calls run once, in declaration order, when the class is first
 * initialized.
 */
package unnamed;

/**
 * 常量类。
 */
public final class AdConstants4 {

    /**
     * A field set to null is not a constant expression, so it is read from this class at run time,
     * and any caller using it must handle a null value.
     */
    public static final String STRING_CONSTANT_01 = null;
    public static final String STRING_CONSTANT_02 = null;
    /**
     * A primitive literal makes this a compile-time constant, so its value is copied into the code
     * of every class that reads it.
     */
    public static final boolean BOOLEAN_FLAG_1 = false;
    public static final String STRING_CONSTANT_03 = null;
    public static final String STRING_CONSTANT_04 = null;
    public static final String STRING_CONSTANT_05 = null;
    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000, kept as a long so time arithmetic with
     * System.currentTimeMillis values does not overflow int.
     */
    public static final long TEN_MINUTES_MS = 600000L;
    public static final String STRING_CONSTANT_06 = null;
    public static final String STRING_CONSTANT_07 = null;
    public static final String STRING_CONSTANT_08 = null;
    public static final String STRING_CONSTANT_09 = null;
    public static final String STRING_CONSTANT_10 = null;
    public static final boolean BOOLEAN_FLAG_2 = false;
    public static final String STRING_CONSTANT_11 = null;
    public static final String STRING_CONSTANT_12 = null;
    public static final String STRING_CONSTANT_13 = null;
    public static final String STRING_CONSTANT_14 = null;
    public static final String STRING_CONSTANT_15 = null;
    public static final String STRING_CONSTANT_16 = null;
    public static final String STRING_CONSTANT_17 = null;
    public static final String STRING_CONSTANT_18 = null;
    public static final String STRING_CONSTANT_19 = null;
    public static final String STRING_CONSTANT_20 = null;
    public static final String STRING_CONSTANT_21 = null;
    public static final boolean BOOLEAN_FLAG_3 = false;
    public static final String STRING_CONSTANT_22 = null;
    /**
     * A compile-time int constant that is inlined into callers just like the boolean flags.
     */
    public static final int HUNDRED = 100;
    public static final String STRING_CONSTANT_23 = null;
    public static final String STRING_CONSTANT_24 = null;
    public static final String STRING_CONSTANT_25 = null;
    public static final String STRING_CONSTANT_26 = null;
    public static final String STRING_CONSTANT_27 = null;
    public static final String STRING_CONSTANT_28 = null;
    public static final String STRING_CONSTANT_29 = null;
    public static final String STRING_CONSTANT_30 = null;
    public static final String STRING_CONSTANT_31 = null;
    public static final String STRING_CONSTANT_32 = null;
    public static final String STRING_CONSTANT_33 = null;
    public static final String STRING_CONSTANT_34 = null;
    public static final String STRING_CONSTANT_35 = null;
    public static final String STRING_CONSTANT_36 = null;
    public static final String STRING_CONSTANT_37 = null;
    public static final String STRING_CONSTANT_38 = null;
    public static final String STRING_CONSTANT_39 = null;
    public static final String STRING_CONSTANT_40 = null;
    public static final String STRING_CONSTANT_41 = null;
    public static final String STRING_CONSTANT_42 = null;
    public static final String STRING_CONSTANT_43 = null;
    /**
     * Each decoded string is computed in the static initializer, so the first access to any field
     * of this class that is not inlined runs every StringDecoder call. An exception thrown there
     * fails class initialization with ExceptionInInitializerError.
     */
    public static final String DECODED_STRING_01 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_02 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_03 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_04 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_05 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_06 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_07 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_08 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_09 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_10 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_11 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_12 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_13 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_14 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_15 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_16 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_17 = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Integer.valueOf(2500000) lies outside the small-value box cache, so comparisons against this
     * value must use equals or unboxing, not ==.
     */
    public static final Integer DEFAULT_PRICE = 2500000;
    /**
     * 133 also lies outside the -128 to 127 box cache, so the same rule about using equals applies
     * to this value.
     */
    public static final Integer AD_MAX_RENDER_SCORE = 133;

}
