/*
 * Decides whether an ad position config item is blocked by looking up its upper-cased platform
 * name in an MMKV store, where a missing entry counts as enabled. When an item is blocked, it logs
 * a warning block that includes the platform and the ad id.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

public class AdPlatformFilter implements AdExtraInfo {

    public static final String TAG = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    @Override
    public boolean isBlocked(PositionConfigBean.PositionConfigItem item) {
        String adPlatform = item.getAdPlatform();
        // The result is returned unchanged; the warnings below are logged only when the item is
        // blocked.
        boolean isBlock = isPlatformBlocked(adPlatform);
        if (isBlock) {
            AppLogger.logWarn(TAG, StringDecoder.decrypt(new byte[]{}, new byte[]{}));
            AppLogger.logWarn(TAG, StringDecoder.decrypt(new byte[]{}, new byte[]{}));
            AppLogger.logWarn(TAG, StringDecoder.decrypt(new byte[]{}, new byte[]{}) + adPlatform
                    + StringDecoder.decrypt(new byte[]{}, new byte[]{}) + item.getAdId());
            AppLogger.logWarn(TAG, StringDecoder.decrypt(new byte[]{}, new byte[]{}));
            AppLogger.logWarn(TAG, StringDecoder.decrypt(new byte[]{}, new byte[]{}));
        }
        return isBlock;
    }

    /**
     * A platform is blocked when its upper-cased name is stored as disabled.
     */
    private boolean isPlatformBlocked(String platform) {
        // A null or empty platform is never blocked, and returning here also keeps toUpperCase
        // from running on null.
        if (TextUtils.isEmpty(platform)) {
            return false;
        }
        MMKV localSpManager = MmkvProvider.getInstance().getMmkv(StringDecoder.decrypt(new byte[]{}, new byte[]{}));
        // The default of true means any platform with no stored entry is enabled, and upper-casing
        // makes "abc" and "ABC" read the same key.
        boolean isPlatformEnabled = localSpManager.getBoolean(platform.toUpperCase(), true);
        return !isPlatformEnabled;
    }
}
