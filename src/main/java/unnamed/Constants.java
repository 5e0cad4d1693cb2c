/*
 * Holds string constants that are each computed by StringDecoder.decode from two byte arrays when
 * the interface is first initialized, rather than written as literals.
 */
package unnamed;

public interface Constants {
    String BASE_KEY = StringDecoder.decode(new byte[]{},new byte[]{});

    /**
     * Groups eight key strings, decoded the same way as BASE_KEY.
     */
    interface Keys {
        String keyAppId = StringDecoder.decode(new byte[]{},new byte[]{});
        String keyUserId = StringDecoder.decode(new byte[]{},new byte[]{});
        String keyToken = StringDecoder.decode(new byte[]{},new byte[]{});
        String keyDeviceId = StringDecoder.decode(new byte[]{},new byte[]{});
        String keyChannel = StringDecoder.decode(new byte[]{},new byte[]{});
        String keyVersion = StringDecoder.decode(new byte[]{},new byte[]{});
        String keyPhone = StringDecoder.decode(new byte[]{},new byte[]{});
        String keyNickname = StringDecoder.decode(new byte[]{},new byte[]{});
    }
}
