/*
 * Holds one lookup key that is decoded at runtime when the interface initializes.
 */
package unnamed;

public interface ApiKeys {

    String LOOKUP_KEY = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
}
