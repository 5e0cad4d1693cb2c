/*
 * Holds result code 30042, a disabled flag and three labels; the int and boolean are compile-time
 * constants inlined into callers, while the labels are decoded at class initialization.
 */
package unnamed;

public final class ErrorCodes2 {
    public static final int resultCode = 30042;
    public static final boolean enabled = false;
    public static final String labelOne = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String labelTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String labelThree = StringDecoder.decode(new byte[]{}, new byte[]{});
}
