/*
 * Declares two string constants, each built by StringDecoder.decode when the interface
 * initializes.
 */
package unnamed;

/**
 * 配置Key管理
 */
public interface ConfigKeys3 {
    String primaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    String secondaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
}
