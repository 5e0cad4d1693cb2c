/*
 * Holds two decoded constants: a text, and an integer parsed from decoded text plus 100000.
 */
package unnamed;

public interface RedPocketConfig {
    interface Strings {

        String content = StringDecoder.decode(new byte[]{}, new byte[]{});

        int code = Integer.parseInt(StringDecoder.decode(new byte[]{}, new byte[]{})) + 100000;
    }
}
