/*
 * Declares four storage key strings, each decoded once at interface initialization and shared as
 * implicit static constants.
 */
package unnamed;

public interface StorageKeys2 {
    String keyOne = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyThree = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyFour = StringDecoder.decode(new byte[]{}, new byte[]{});
}
