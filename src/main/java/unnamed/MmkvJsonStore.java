/*
 * Stores, reads and removes string values in a named MMKV store, taking the key, value and default
 * from fields of a JSON object. Every key gets a decoded prefix. Reads fall back to
 * SharedPreferences under the same prefixed key.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

/**
 * JSON 数据存储工具
 *
 */
public class MmkvJsonStore {

    private static final String STORE_NAME = StringDecoder.decode(new byte[]{},new byte[]{});

    /**
     * 保存 JSON 数据
     *
     * @param data 数据内容
     */
    public static boolean put(JSONObject data) {
        // Missing fields read as "" through optString, so a query without a key still writes under
        // the prefix alone.
        String key = data.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
        String value = data.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
        MMKV store = MmkvProvider.getInstance().getMmkv(STORE_NAME);
        // Returns false when the provider has no store; otherwise returns MMKV's own encode
        // result.
        return store != null && store.encode(StringDecoder.decode(new byte[]{},new byte[]{}) + key, value);
    }

    /**
     * 获取数据内容
     *
     * @param query 查询参数
     * @return 字符串结果
     */
    public static String get(JSONObject query) {
        String key = query.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
        // The default is "" when the query has none; get then returns "" when both stores lack the
        // key.
        String defaultValue = query.optString(StringDecoder.decode(new byte[]{},new byte[]{}), "");

        String result = "";
        MMKV store = MmkvProvider.getInstance().getMmkv(STORE_NAME);
        if (store != null) {
            result = store.decodeString(StringDecoder.decode(new byte[]{},new byte[]{}) + key, defaultValue);
        }

        // 未命中时回退到 SharedPreferences
        if (defaultValue.equals(result)) {
            // The fallback also runs when MMKV holds a value equal to the default, not only on a
            // miss, and when the store is null.
            result = SharedPrefsHelper.getInstance(AppHelper.getApp())
                    .getString(StringDecoder.decode(new byte[]{},new byte[]{}) + key, defaultValue);
        }

        return result;
    }

    /**
     * 删除数据
     *
     * @param query 查询参数
     */
    public static void remove(JSONObject query) {
        String key = query.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
        MMKV store = MmkvProvider.getInstance().getMmkv(STORE_NAME);
        if (store != null) {
            // Only the MMKV entry is removed; any SharedPreferences value that get falls back to
            // stays.
            store.remove(StringDecoder.decode(new byte[]{},new byte[]{}) + key);
        }
    }
}
