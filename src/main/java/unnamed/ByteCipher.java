package unnamed;

import javax.crypto.Cipher;

/**
 * 字节变换：模式 1（Cipher.ENCRYPT_MODE）变换，模式 2（Cipher.DECRYPT_MODE）还原。
 * 每个字节与前一个变换后的字节异或，首字节与数据长度异或。
 */
public class ByteCipher {

    public static byte[] transform(byte[] data, int mode) {
        if (mode != Cipher.ENCRYPT_MODE && mode != Cipher.DECRYPT_MODE) {
            throw new IllegalArgumentException(String.valueOf(mode));
        }
        byte[] result = new byte[data.length];
        byte previous = (byte) data.length;
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ previous);
            previous = mode == Cipher.ENCRYPT_MODE ? result[i] : data[i];
        }
        return result;
    }

    public static byte[] decrypt(byte[] data) {
        return transform(data, Cipher.DECRYPT_MODE);
    }
}
