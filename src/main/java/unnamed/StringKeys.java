/*
 * Groups decoded string constants into two nested interfaces, whose fields are implicitly public
 * static final.
 */
package unnamed;

public class StringKeys {

    public interface Keys {
        String TEXT_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static interface ExtraKeys {
        public static final String key = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
