package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void base64CodecBytesRoundTrip() {
        byte[] plain = "step counter 12345".getBytes(StandardCharsets.UTF_8);
        byte[] encoded = Base64Codec2.encodeBytes(plain);
        assertFalse(Arrays.equals(plain, encoded));
        assertArrayEquals(plain, Base64Codec2.decodeBytes(encoded));
        assertArrayEquals(new byte[0], Base64Codec2.decodeBytes(Base64Codec2.encodeBytes(new byte[0])));
    }
}
