/*
 * Builds config objects from org.json input, reading every field through opt getters, so a missing
 * or mistyped key falls back to a default instead of throwing. parseAppConfig and
 * parseExtendedConfig both run fillAppConfig for the common fields, which works because
 * ExtendedConfig is accepted as an AdResult2; the extended parser then adds its own fields.
 * parseListConfig turns raw text into three string lists through parseStringList. When AdSdk
 * reports debug mode, each public parser logs its result serialized with fastjson.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将服务器下发的配置 JSON 手动解析为配置对象
 */
public class ConfigJsonMapper {

    /**
     * 解析主广告配置
     */
    public static AdResult2 parseAppConfig(JSONObject json) {
        AdResult2 config = new AdResult2();
        // fillAppConfig returns at once on null input, so a null json yields an object holding
        // only its default field values.
        fillAppConfig(config, json);
        // 调试模式下输出解析结果
        if (AdSdk.isDebugMode()) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(config));
        }
        return config;
    }

    /**
     * 解析字符串数组，跳过空项
     */
    private static List<String> parseStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        // A null or empty array yields an empty list, never null.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                // Empty items are dropped, so ["a", "", "b"] becomes [a, b].
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * 解析应用列表配置
     */
    public static ConfigLists parseListConfig(String remoteConfig) {
        // Null or empty text returns null, unlike malformed text, which still returns a bean.
        if (TextUtils.isEmpty(remoteConfig)) {
            return null;
        }
        ConfigLists bean = new ConfigLists();
        try {
            JSONObject json = new JSONObject(remoteConfig);
            bean.whiteList = parseStringList(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})));
            bean.blackList = parseStringList(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})));
            bean.greyList = parseStringList(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AdSdk.isDebugMode()) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(bean));
        }
        return bean;
    }

    /**
     * 填充主广告配置内容
     */
    private static void fillAppConfig(AdResult2 config, JSONObject json) {
        if (json == null) {
            return;
        }

        config.code = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A missing key reads as true here, while mode defaults to 0 and adType to 1.
        config.visible = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        config.mode = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        config.adType = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        // Stays null when the key is absent or does not hold an object.
        config.nestedFlag = parseNestedFlag(json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})));
        config.silent = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        config.message = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        config.usingCache = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        config.tags = parseStringList(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})));
        config.timestamp = json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    /**
     * 解析扩展广告配置
     */
    public static ExtendedConfig parseExtendedConfig(JSONObject json) {
        ExtendedConfig config = new ExtendedConfig();
        if (json != null) {
            fillAppConfig(config, json);
            config.enabled = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            config.title = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.subtitle = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.iconUrl = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.linkUrl = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.showBanner = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            config.showSplash = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            // expireTime is only written when the key is present, so otherwise it keeps the value
            // ExtendedConfig starts with.
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                config.expireTime = json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
            }
            config.autoPlay = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            config.versionName = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.versionCode = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.tagList = parseStringList(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})));
            config.region = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.extraInfo = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // This still logs when json is null, showing the untouched default object.
        if (AdSdk.isDebugMode()) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(config));
        }
        return config;
    }

    /**
     * 解析广告嵌套配置开关
     */
    private static NestedFlagConfig parseNestedFlag(JSONObject json) {
        // A missing nested object gives a null flag rather than one with defaults.
        if (json == null) {
            return null;
        }
        NestedFlagConfig config = new NestedFlagConfig();
        config.enabled = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        config.duration = json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        return config;
    }
}
