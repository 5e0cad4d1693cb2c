/*
 * Holds two public string constants, each decoded by StringDecoder when the class loads.
 */
package unnamed;

public class ResourceKeys {

    public static final String FIRST_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String SECOND_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});
}
