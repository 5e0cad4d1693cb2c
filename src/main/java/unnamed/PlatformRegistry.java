/*
 * Maps platform keys to AdVersion values in a static table filled when the class loads, and hands
 * out PlatformInfo records holding a target code and name. getPlatformInfo takes the code and name
 * from AdSourceManager's registered config and caches the record in platformCache.
 * buildPlatformInfo takes them directly from the AdVersion and never caches. warmUpPlatforms fills
 * the cache for every known key in advance.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdVersion;

import java.util.HashMap;
import java.util.Map;

public class PlatformRegistry {

    public static final String DEFAULT_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DEFAULT_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * Only keys in this table are accepted by getPlatformInfo and buildPlatformInfo; the static
     * block fills it with fifteen entries.
     */
    public static final Map<String, AdVersion> platforms = new HashMap<>();

    public static final Map<String, PlatformInfo> platformCache = new HashMap<>();

    static {

        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.CSJ);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.GDT);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.KuaiShou);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.MOBVISTA);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.BAIDU);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.Sigmob);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.Vloveplay);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.MUSTANG);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.CSJMediation);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.TopOn);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.Bingomobi);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.OPPO);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.VIVO);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.TANX);
        platforms.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.ZJ);
    }


    /**
     * Keys whose config isn't registered yet stay uncached, so a later getPlatformInfo call can
     * still fill them.
     */
    public static void warmUpPlatforms() {
        // 预热各个平台的数据。
        for (String platformKey : platforms.keySet()) {
            getPlatformInfo(platformKey);
        }
    }


    /**
     * Fields are public and mutable, and cached records are shared between callers, so changing
     * one changes what every later getPlatformInfo call returns.
     */
    public static final class PlatformInfo {
        public String targetName;
        public int targetCode;

        public int getTargetCode() {
            return targetCode;
        }

        public String getTargetName() {
            return targetName;
        }
    }

    /**
     * Unknown keys return null even if a config is registered. A null config is not cached, so
     * later calls look it up again; once a record is cached, the same object is returned each
     * time.
     */
    public static PlatformInfo getPlatformInfo(String pointKey) {
        AdVersion version = platforms.get(pointKey);
        if (version == null) {
            return null;
        }

        if (platformCache.containsKey(pointKey)) {
            return platformCache.get(pointKey);
        }

        AdConfigEntry entry = AdSourceManager.findRegisteredConfig(pointKey);
        if (entry == null) {
            return null;
        }

        PlatformInfo newPlatformInfo = new PlatformInfo();

        newPlatformInfo.targetCode = entry.targetCode;
        newPlatformInfo.targetName = entry.targetName;
        platformCache.put(pointKey, newPlatformInfo);
        return newPlatformInfo;
    }

    /**
     * Never null: an unknown platform gets an empty record with targetCode 0 and targetName null.
     */
    @NonNull
    public static PlatformInfo buildPlatformInfo(String platform) {
        PlatformInfo platformInfo = new PlatformInfo();
        AdVersion version = platforms.get(platform);
        if (version == null) {
            return platformInfo;
        }

        platformInfo.targetCode = version.getTargetCode();
        platformInfo.targetName = version.getTargetName();
        return platformInfo;
    }
}
