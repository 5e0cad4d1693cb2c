/*
 * Shared string constants, each decoded by StringDecoder when the interface is first initialized,
 * plus a folder name read once from the app's package name at that same time.
 */
package unnamed;

import com.blankj.utilcode.util.AppUtils;

public interface ConfigKeys {
    String KEY_ONE = StringDecoder.decode(new byte[]{}, new byte[]{});
    String KEY_TWO = StringDecoder.decode(new byte[]{}, new byte[]{});
    String KEY_THREE = StringDecoder.decode(new byte[]{}, new byte[]{});
    /** 友盟推送密钥 */
    String UMENG_PUSH_SECRET = StringDecoder.decode(new byte[]{}, new byte[]{});
    /** 神策 distinct id 的前缀 */
    String DISTINCT_ID_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    /** 应用在公共目录下的文件夹：以应用包名命名 */
    String folderName = AppUtils.getAppPackageName();
}
