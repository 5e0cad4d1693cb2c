/*
 * Groups decoded label constants in nested interfaces. Each value is decoded once, when its own
 * interface is first initialized.
 */
package unnamed;

public interface LabelStrings {

    interface TagStrings {
        String tagValue = StringDecoder.decode(new byte[]{}, new byte[]{});

        interface NestedTagStrings {
            String nestedTagValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    interface KeyStrings {
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});

        interface DeepKeyStrings {
            String deepKeyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
