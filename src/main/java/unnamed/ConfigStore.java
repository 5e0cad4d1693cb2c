/*
 * Keeps one JSON string under a fixed key in a named MMKV store and parses it back into
 * RewardStats with fastjson.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

public class ConfigStore {


    private static final String storeName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String configKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Does nothing when the provider returns no store.
     */
    public static void saveConfigJson(String configStr) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv != null) {
            mmkv.encode(configKey, configStr);
        }
    }

    /**
     * Gives an empty string when the store is unavailable or the key is absent.
     */
    public static String loadConfigJson() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv != null) {
            String configStr = mmkv.decodeString(configKey, "");
            return configStr;
        }
        return "";
    }

    /**
     * Returns null when parsing throws, so callers must handle null.
     */
    public static RewardStats loadConfig() {
        String configStr = loadConfigJson();

        try {
            return JSON.parseObject(configStr, RewardStats.class);
        } catch (Exception ignore) {
        }

        return null;
    }
}
