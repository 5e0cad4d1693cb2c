package unnamed;

/**
 * 把可能为空的文本转成请求字段（protobuf 字段不接受 null）
 */
public class TokenUtil {

    public static String toToken(String value) {
        return value == null ? "" : value;
    }
}
