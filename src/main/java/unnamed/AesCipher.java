/*
 * Encrypts and decrypts strings with a javax.crypto cipher whose algorithm and transformation
 * names come from StringDecoder. Before use, padKeyTo16 forces both the key and the IV to 16
 * characters. encrypt turns UTF-8 text into unwrapped Base64, and decrypt reverses that path. A
 * round trip works only if both calls receive the same key and IV strings.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String encrypt(String data, String key, String iv) throws Exception {
        iv = padKeyTo16(iv);
        key = padKeyTo16(key);
        // Key and IV bytes come from the platform default charset rather than UTF-8, while
        // padKeyTo16 counts characters, not bytes.
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        // The IV is passed explicitly, so the same IV string must be given to decrypt later.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 output on one line, so no newline ends up inside the returned
        // string.
        String result = new String(Base64.encode(encrypted, Base64.NO_WRAP), StandardCharsets.UTF_8);
        return result.trim();
    }

    /**
     * Strings longer than 16 characters keep their first 16 (a 20-character key loses its last 4).
     * Shorter strings get the decoded filler prepended once per missing character (a 10-character
     * key gets 6 copies in front), and 16-character input is returned unchanged.
     */
    private static String padKeyTo16(String key) {
        int delta = key.length() - 16;
        if (delta < 0) {
            StringBuilder sb = new StringBuilder("");
            for (int j = 0; j < -delta; ++j) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            sb.append(key);
            return sb.toString();
        } else if (delta > 0) {
            return key.substring(0, 16);
        } else {
            return key;
        }
    }

    public static String decrypt(String cipherText, String key, String iv) throws Exception {
        iv = padKeyTo16(iv);
        key = padKeyTo16(key);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        // The DEFAULT Base64 decoder accepts the single-line output of encrypt. A wrong key, wrong
        // IV or malformed input makes doFinal throw, and the exception propagates to the caller.
        byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
