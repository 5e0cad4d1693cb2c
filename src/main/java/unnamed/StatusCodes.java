/*
 * Holds result code 30001, a disabled flag and three labels; the int and boolean are compile-time
 * constants, while the labels are decoded at class initialization.
 */
package unnamed;

public final class StatusCodes {
    public static final int resultCode = 30001;
    public static final boolean enabled = false;
    public static final String labelOne = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String labelTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String labelThree = StringDecoder.decode(new byte[]{}, new byte[]{});
}
