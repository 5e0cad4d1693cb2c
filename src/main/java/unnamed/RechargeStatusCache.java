/*
 * Keeps two charging timestamps as one fastjson string in MMKV, using the same decoded name as
 * both the store id and the key inside it. load and save both need a non-null context, though
 * neither uses it otherwise.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 充电状态
 */
public class RechargeStatusCache{

    public static final String CACHE_KEY = StringDecoder.decode(new byte[]{},new byte[]{});

    /**
     * JSONField fixes the serialized names, so renaming the fields keeps stored data readable.
     */
    @JSONField(name = "chargingTime")
    public long chargingTime;

    @JSONField(name = "lastChargingTime")
    public long lastChargingTime;

    public static RechargeStatusCache load(Context context) {
        if (context == null) {
            return null;
        }

        String json = MmkvProvider.getInstance()
                .getMmkv(CACHE_KEY)
                .getString(CACHE_KEY, null);

        // If nothing is stored or parsing yields null, a new instance with both times at zero is
        // returned. Callers get null only for a null context.
        RechargeStatusCache cache = JSON.parseObject(json, RechargeStatusCache.class);
        return (cache != null) ? cache : new RechargeStatusCache();
    }

    public static boolean save(Context context, RechargeStatusCache cache) {
        if (context == null) {
            return false;
        }

        // Returns MMKV's encode result, or false when the context is null.
        return MmkvProvider.getInstance()
                .getMmkv(CACHE_KEY)
                .encode(CACHE_KEY, JSON.toJSONString(cache));
    }
}
