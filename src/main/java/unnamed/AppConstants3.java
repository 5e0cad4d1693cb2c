/*
 * Holds one static tag string, decoded once when the class initializes.
 */
package unnamed;

public class AppConstants3 {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
}
