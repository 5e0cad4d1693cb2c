package unnamed;

import java.nio.charset.StandardCharsets;

/** The first commit's hidden strings: their bytes are gone, so the given bytes are returned as UTF-8 text, decoded by nothing. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return decode(data, key);
    }
}
