/*
 * Shared constants: a configuration key decoded at load time and a fixed ad error code.
 */
package unnamed;

public class AdConstants {
    public static final String AD_CONFIG_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final int AD_ERROR_CODE = 1008;
}
