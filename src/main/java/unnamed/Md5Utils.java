/*
 * Hashes a file or a string with a MessageDigest whose algorithm name is decoded at runtime, and
 * turns the digest into text through bytesToHex, which maps each byte through byteToHex. Both hash
 * methods print the stack trace and return null when any step throws.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Lookup table that byteToHex indexes with values from 0 to 15.
     */
    private static final String[] hexDigits = new String[0];

    public static String hashFile(File file) {
        String s = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            // Maps the whole file read-only and feeds the buffer to the digest in one update; the
            // mapped length is the file's length at this moment.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file
                .length());
            MessageDigest messagedigest = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
            messagedigest.update(byteBuffer);
            s = bytesToHex(messagedigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return s;
    }

    private static String byteToHex(byte b) {
        int n = b;
        // Turns the signed byte into 0–255, then splits it into high and low halves; e.g. -1
        // becomes 255, giving 15 and 15, and 26 gives 1 and 10.
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    public static String hashString(String str) {
        String s = null;
        try {
            s = new String(str);
            final MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
            // getBytes uses the platform default charset, so the same text can hash differently
            // where that charset differs.
            final byte[] digest = instance.digest(s.getBytes());
            s = bytesToHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String bytesToHex(byte[] bytes) {
        // The output is the byteToHex pieces joined in array order; an empty array gives an empty
        // string.
        StringBuffer stringbuffer = new StringBuffer();
        for (int j = 0; j < bytes.length; j++) {
            stringbuffer.append(byteToHex(bytes[j]));
        }
        return stringbuffer.toString();
    }
}
