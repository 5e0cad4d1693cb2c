package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编解码工具类
 *
 * 在 Android 自带 Base64（Base64.DEFAULT）基础上，使用 ByteCipher 对字节数据做变换。
 */
public class Base64Codec2 {

    /**
     * 使用 ByteCipher 变换原始字节（模式 1）。
     * @param data 原始字节数组
     * @return 变换后的字节
     */
    public static byte[] encodeBytes(byte[] data) {
        return ByteCipher.transform(data, 1);
    }

    /**
     * 将变换后的字节数据还原为原始字节。
     * @param encoded 变换后的字节数据
     * @return 还原后的原始字节数据
     */
    public static byte[] decodeBytes(byte[] encoded) {
        return ByteCipher.decrypt(encoded);
    }

    /**
     * 将字符串变换后进行 Base64 编码。
     * @param plain 原始字符串
     * @return Base64 字符串
     */
    public static String encodeString(String plain) {
        try {
            byte[] transformed = encodeBytes(plain.getBytes(StringDecoder.decode(new byte[]{},
                                                                               new byte[]{})));
            return Base64.encodeToString(transformed, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将 Base64 编码的字符串还原为原始字符串。
     * @param encoded Base64 字符串
     * @return 原始字符串
     */
    public static String decodeString(String encoded) {
        // 先对 Base64 字符串解码并还原字节，再将字节转换回字符串
        try {
            byte[] decoded = decodeBytes(Base64.decode(encoded, Base64.DEFAULT));
            return new String(decoded, StringDecoder.decode(new byte[]{},
                                                           new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void printSecret(String[] args) {
        String encryptedStr = StringDecoder.decode(new byte[]{}, new byte[]{});
        System.out.println(decodeString(encryptedStr));
    }
}
