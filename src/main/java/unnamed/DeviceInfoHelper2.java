/*
 * Builds a JSON snapshot of device, app and build properties, and assembles token strings from a
 * channel value, a token, a timestamp and the current time. buildDeviceInfo builds a new object on
 * each call, or, after setCacheEnabled(true), delegates to buildCachedDeviceInfo. That path keeps
 * one static JSONObject, refreshes only its changing fields and hands out a copy. Both paths gate
 * the device identifier and OAID on LocalSettings' stored boolean and, in debug builds, prefer an
 * override read from MediaStoreSettings. Channel helpers read ValueStore when their flag is true
 * and fall back to AppConfig2 constants otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.encode.encode24.AESUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the fields below are process-wide state shared by every caller.
 */
public class DeviceInfoHelper2 {
    /**
     * Starts false, so the non-cached path runs until setCacheEnabled(true) is called.
     */
    private static boolean cacheEnabled;
    private static StringBuilder logBuilder;
    /**
     * Created lazily on the first cached call that has a non-null context, then changed in place
     * on later calls; keys whose values can change between calls are removed and rewritten each
     * time.
     */
    private static JSONObject cachedInfo;
    /**
     * Holds the encodeDeviceId result, computed only while this is empty and reused afterwards;
     * clearCachedOaid empties it so the next cached build encodes again.
     */
    private static String cachedEncodedId;

    /**
     * True when the channel resolved for the current debug state equals one decoded constant;
     * isModeBeta and isModeAlpha use the same comparison against their own decoded constants.
     */
    public static boolean isIcu() {
        return getChannelName(DebugConfig.isDebug()).equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Nests buildDeviceInfo's result under one decoded key. encrypt is always false here and
     * isFull becomes isShuffled, so false leaves out the identifier fields and the identifier in
     * the signature. A JSONException is printed and the object is returned, possibly empty.
     */
    public static JSONObject buildNestedDeviceInfo(Context context, boolean isFull) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildDeviceInfo(context, false, isFull));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static String getStoredValue() {
        // A missing entry yields null because null is passed as the default.
        return MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Works on getDeviceInfo's result. If the object has a decoded key, AESUtils.encrypt of that
     * key's value (empty string when absent) is put under a decoded key, then a decoded key is
     * removed. Any exception, including one from encryption, is swallowed, so the caller may get
     * the object unchanged or partly changed.
     */
    public static JSONObject getEncryptedInfo(Context context) {
        JSONObject object = getDeviceInfo(context);
        try {
            if (object.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AESUtils.encrypt(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "")));
                object.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            // Ignore exception
        }
        return object;
    }

    /**
     * Without caching, each call builds a new object. A null context skips every field and returns
     * an empty object. encrypt matters only together with isShuffled: both true adds the raw
     * identifier, while isShuffled alone adds the encoded identifier and puts the identifier into
     * the signed string.
     */
    public static JSONObject buildDeviceInfo(Context context, boolean encrypt, boolean isShuffled) {
        if (cacheEnabled) {
            return buildCachedDeviceInfo(context, encrypt, isShuffled);
        }

        long startTime = SystemClock.elapsedRealtime();
        JSONObject jSONObject = new JSONObject();
        try {
            if (context != null) {
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getStatusCode());
                // The raw identifier is included only when both flags are true.
                if (encrypt && isShuffled) {
                    jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceIdentifier(context));
                }
                if (isShuffled) {
                    // If encodeDeviceId throws, the same key gets the raw identifier, so this
                    // field is present whenever isShuffled is true.
                    try {
                        jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                ComponentManager.Companion.getInstance().getSit().encodeDeviceId(getDeviceIdentifier(context)));
                    } catch (Exception e) {
                        jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceIdentifier(context));
                    }
                }
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionName(context, context.getPackageName()));
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionCode(context, context.getPackageName()));
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ChannelHelper2.getChannel(context));
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ComponentManager.Companion.getInstance().getCsi().getClientId());
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
                // Four fields are written as the fixed value -1, the same as in the cached path.
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig2.PRODUCT_ID);
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getBrand());
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getModelName());
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.getSecureSettingsId(context));
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getProviderId());
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.getNetworkType(context));
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.getSimOperator4(context));
                // The Mdid info may be null. OAID and CDID are each added only when the bean holds
                // a non-null value, and the OAID written is getOaid2's result, which may be a
                // debug override or an empty string.
                MdidInfoBean mdidBean = ComponentManager.Companion.getInstance().getSit().getMdidInfo();
                if (mdidBean != null) {
                    if (mdidBean.getOaid() != null) {
                        jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOaid2(context));
                    }
                    if (mdidBean.getCdid() != null) {
                        jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mdidBean.getCdid());
                    }
                }
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        ScreenHelper.getInstance().getScreenScale(AppHelper.getApp().getResources()));
                // One wall-clock reading is both stored in the object and fed into the signature,
                // so the field and the signed string always carry the same value.
                long storedLong = System.currentTimeMillis();
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), storedLong);

                // The signature input is decoded text, product id, decoded text, the optional
                // identifier, decoded text, the timestamp, then two decoded segments. With
                // isShuffled false the identifier is simply missing from the concatenation.
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(AppConfig2.PRODUCT_ID)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (isShuffled) {
                    builder.append(getDeviceIdentifier(context));
                }
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(storedLong)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Lowercasing makes the stored signature independent of the letter case
                // Md5Utils.hashString returns.
                String sign = Md5Utils.hashString(builder.toString()).toLowerCase();
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        long timeElapsed = SystemClock.elapsedRealtime() - startTime;
        String string = StringDecoder.decode(new byte[]{}, new byte[]{}) + timeElapsed;
        return jSONObject;
    }

    /**
     * Returns "" when LocalSettings' stored boolean is false. Otherwise a debug build first tries
     * an override string from MediaStoreSettings; a null or empty override falls through to the
     * OAID from the Mdid info. That info is dereferenced directly, and the callers in this class
     * reach this only after checking the bean is non-null.
     */
    public static String getOaid2(Context context) {
        if (LocalSettings.getInstance().getStoredBoolean()) {
            if (DebugConfig.isDebug()) {
                String value = MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
            return ComponentManager.Companion.getInstance().getSit().getMdidInfo().getOaid();
        }
        return "";
    }

    /**
     * isChannel both picks the channel source and sets the 1/0 flag in the token, because the same
     * value goes to both calls.
     */
    public static String buildSignedRequest(String token, String deviceId, boolean isChannel) {
        String channel = getChannelName(isChannel);
        return buildSignedToken(channel, token, deviceId, isChannel);
    }

    /**
     * Joins cacheKey, token, two decoded segments, the int timestamp, a flag that is 1 when debug
     * is false and 0 when true, a literal "0", and the current time in milliseconds, with decoded
     * separators between groups. With debug false and timestamp 5, the flag segment is 1 and the
     * string ends in the current millis, so repeated calls differ.
     */
    public static String buildRequestToken(int timestamp, String token, String cacheKey, boolean debug) {
        StringBuilder result = new StringBuilder();
        result.append(cacheKey).append(token)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(timestamp)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(!debug ? 1 : 0)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append("0")
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(System.currentTimeMillis());
        return result.toString();
    }

    /**
     * Follows the same gate and debug override as getOaid2 but ends in DeviceInfo.getDeviceId. The
     * build methods call it several times per object, repeating the settings lookups each time.
     */
    public static String getDeviceIdentifier(Context context) {
        if (LocalSettings.getInstance().getStoredBoolean()) {
            if (DebugConfig.isDebug()) {
                String value = MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
            return DeviceInfo.getDeviceId(context);
        } else {
            return "";
        }
    }

    public static String getFixedPrefix(boolean isEnabled) {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * isShuffled is passed as the debug argument, so true puts flag 0 in the token and false puts
     * 1.
     */
    public static String buildFixedToken(int timestamp, String token, boolean isShuffled) {
        String prefix = getFixedPrefix(isShuffled);
        return buildRequestToken(timestamp, token, prefix, isShuffled);
    }

    /**
     * Passing true keeps the encoded identifier and the identifier-bearing signature in the nested
     * object.
     */
    public static JSONObject getFullDeviceInfo(Context context) {
        return buildNestedDeviceInfo(context, true);
    }

    /**
     * When enabled, reads ValueStore. A value equal to one decoded constant is replaced by another
     * decoded constant, and a non-empty result is returned. When disabled, or when the value is
     * empty after replacement, AppConfig2.FALLBACK_VALUE is returned. The stored value must be
     * non-null because isEmpty is called on it.
     */
    public static String getStoredChannel(boolean isEnabled) {
        if (isEnabled) {
            String value = ValueStore.getInstance().getValue();
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(value)) {
                value = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (!value.isEmpty()) {
                return value;
            }
        }
        return AppConfig2.FALLBACK_VALUE;
    }

    public static boolean isModeBeta() {
        return getChannelName(DebugConfig.isDebug()).equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns a new envelope with a 0 field, a field that is 0 when isInverted is true and 1
     * otherwise, and the given object nested under a third decoded key.
     */
    public static JSONObject buildWrappedJson(JSONObject rootObject, boolean isInverted) {
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isInverted ? 0 : 1);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rootObject);
            // The reassignment happens only after all three puts succeed, so an exception returns
            // the input unwrapped instead of a partial envelope.
            rootObject = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootObject;
    }

    /**
     * Builds the same three-field envelope around a JsonObjectWrapper, with the same unwrapped
     * result on failure.
     */
    public static JsonObjectWrapper buildWrappedMap(JsonObjectWrapper rootObject, boolean isInverted) {
        JsonObjectWrapper wrapper = new JsonObjectWrapper();
        try {
            wrapper.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            wrapper.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isInverted ? 0 : 1);
            wrapper.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rootObject);
            rootObject = wrapper;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootObject;
    }

    public static boolean isModeAlpha() {
        return getChannelName(DebugConfig.isDebug()).equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * When enabled, returns ValueStore's value if non-empty, else a decoded default. When
     * disabled, returns AppConfig2.FALLBACK_VALUE without reading ValueStore. The mode checks and
     * buildTaggedToken pass DebugConfig.isDebug(), so in release builds they always see the
     * fallback.
     */
    public static String getChannelName(boolean isEnabled) {
        if (isEnabled) {
            String value = ValueStore.getInstance().getValue();
            if (!value.isEmpty()) {
                return value;
            }
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return AppConfig2.FALLBACK_VALUE;
        }
    }

    public static String getProviderId() {
        return ComponentManager.Companion.getInstance().getCsi().getProviderId();
    }

    /**
     * Like buildRequestToken but prefixed with the channel, with no debug flag and no literal "0"
     * segment; it still ends in the current time in milliseconds.
     */
    public static String buildTaggedToken(int timestamp, String token) {
        String prefix = getChannelName(DebugConfig.isDebug());
        StringBuilder result = new StringBuilder(prefix);
        result.append(token)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(timestamp)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(System.currentTimeMillis());
        return result.toString();
    }

    /**
     * The output order is channel, deviceId, then signKey, so deviceId comes before signKey
     * despite the parameter order. It continues with flag 1 when isChannel is false, a literal
     * "0", and the current millis.
     */
    public static String buildSignedToken(String channelToken, String signKey, String deviceId, boolean isChannel) {
        StringBuilder result = new StringBuilder();
        result.append(channelToken).append(deviceId)
                .append(signKey)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(!isChannel ? 1 : 0)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append("0")
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(System.currentTimeMillis());
        return result.toString();
    }

    /**
     * encrypt is false and isShuffled is true, so the result carries the encoded identifier but
     * not the raw one, on either path.
     */
    public static JSONObject getDeviceInfo(Context context) {
        return getDeviceInfoSafe(context, false);
    }

    public static String prefixWithChannel(String token, boolean isEnabled) {
        String str = getChannelName(isEnabled);
        // Plain concatenation: a null token yields the channel followed by "null".
        return str + token;
    }

    public static String buildChannelToken(int timestamp, String token, boolean isEnabled) {
        return buildRequestToken(timestamp, token, getChannelName(isEnabled), isEnabled);
    }

    public static JSONObject getDeviceInfoSafe(Context context, boolean encrypt) {
        return buildDeviceInfo(context, encrypt, true);
    }

    public static String buildPrefixedToken(int timestamp, String token, boolean debug) {
        // getNetworkType here maps the ValueStore value, not a connection type, to the prefix.
        String str = getNetworkType(debug);
        return buildRequestToken(timestamp, token, str, debug);
    }

    /**
     * When enabled and the stored value is non-empty, checks it for three decoded substrings in
     * turn and returns the decoded value paired with the first one found, so an earlier check wins
     * when several match. A disabled flag, an empty value or no match gives AppConfig2.NONE_VALUE.
     */
    public static String getNetworkType(boolean isEnabled) {
        if (isEnabled) {
            String value = ValueStore.getInstance().getValue();
            if (!value.isEmpty()) {
                return value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : AppConfig2.NONE_VALUE;
            }
        }
        return AppConfig2.NONE_VALUE;
    }

    public static void clearCachedOaid() {
        // Only the encoded identifier is reset; cachedInfo keeps its old field until the next
        // cached build with isShuffled true rewrites it.
        cachedEncodedId = "";
    }

    /**
     * Synchronized on the class, so concurrent callers do not change cachedInfo at the same time.
     * Fields that stay fixed are filled only when cachedInfo is null. Changing fields are removed
     * before being rewritten, so flags take effect per call: a call with isShuffled false after
     * one with true drops both identifier fields.
     */
    public static synchronized JSONObject buildCachedDeviceInfo(Context context, boolean encrypt, boolean isShuffled) {
        long startTime = SystemClock.elapsedRealtime();

        // With a null context, no fields are updated and a copy of the existing cache is returned.
        if (context != null) {
            try {
                if (cachedInfo == null) {
                    cachedInfo = new JSONObject();
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getStatusCode());
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionName(context, context.getPackageName()));
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionCode(context, context.getPackageName()));
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ChannelHelper2.getChannel(context));
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig2.PRODUCT_ID);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getBrand());
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getModelName());
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.getSecureSettingsId(context));
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
                }

                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (encrypt && isShuffled) {
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceIdentifier(context));
                }

                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (isShuffled) {
                    String deviceId = getDeviceIdentifier(context);
                    // cachedEncodedId starts null, and org.json's put with a null value removes
                    // the mapping. The encoded field therefore stays absent until a non-empty
                    // identifier has been encoded once; after that the stored encoding is reused
                    // even if the identifier later comes back empty.
                    if (TextUtils.isEmpty(cachedEncodedId) && !TextUtils.isEmpty(deviceId)) {
                        cachedEncodedId = ComponentManager.Companion.getInstance().getSit().encodeDeviceId(deviceId);
                    }
                    try {
                        cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedEncodedId);
                    } catch (Exception e) {
                        cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
                    }
                }

                // The client id and provider id are fetched only while their cached values are
                // empty, so once set they stay for the life of the cache.
                if (TextUtils.isEmpty(cachedInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            ComponentManager.Companion.getInstance().getCsi().getClientId());
                }
                if (TextUtils.isEmpty(cachedInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getProviderId());
                }

                // The network type and SIM operator are refreshed on every call because they can
                // change while the process runs.
                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.getNetworkType(context));

                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.getSimOperator4(context));

                MdidInfoBean mdidBean = ComponentManager.Companion.getInstance().getSit().getMdidInfo();
                if (mdidBean != null) {
                    // As in the non-cached path, the OAID and CDID are added only when present,
                    // but here they are not removed first, so an earlier value remains if the bean
                    // later lacks one.
                    if (mdidBean.getOaid() != null) {
                        cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOaid2(context));
                    }
                    if (mdidBean.getCdid() != null) {
                        cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mdidBean.getCdid());
                    }
                }

                // The screen scale is replaced on each call rather than kept from the first build.
                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        ScreenHelper.getInstance().getScreenScale(AppHelper.getApp().getResources()));

                // The same millisecond value goes into the stored field and the signature, as in
                // the non-cached path.
                long storedLong = System.currentTimeMillis();
                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), storedLong);

                // The signed string has the same layout as the non-cached path up to the
                // timestamp, but appends one decoded segment after it instead of two.
                StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})
                        + AppConfig2.PRODUCT_ID
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (isShuffled) {
                    builder.append(getDeviceIdentifier(context));
                }
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(storedLong)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String sign = Md5Utils.hashString(builder.toString()).toLowerCase();
                cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        long timeElapsed = SystemClock.elapsedRealtime() - startTime;
        JSONObject result;
        // Hand out a copy so callers cannot modify the cached object
        try {
            // If serializing and reparsing fails, the live cached object itself is returned.
            result = new JSONObject(cachedInfo.toString());
        } catch (JSONException e) {
            return cachedInfo;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String string = StringDecoder.decode(new byte[]{}, new byte[]{}) + timeElapsed;
        return result;
    }

    public static void setCacheEnabled(boolean shouldClearCache) {
        // true sends buildDeviceInfo to the cached path and false sends it back to fresh builds;
        // existing cached data is kept either way.
        cacheEnabled = shouldClearCache;
    }

    /**
     * Release builds return AppConfig2.DEFAULT_CODE, and debug builds read an int from
     * LocalSettings.
     */
    public static int getStatusCode() {
        if (!DebugConfig.isDebug()) {
            return AppConfig2.DEFAULT_CODE;
        }
        return LocalSettings.getInstance().getSharedInt();
    }

    public static String ensureTimestamp(String key) {
        // Appends a decoded separator and the current millis only when key is non-null and lacks
        // one decoded marker; a null key or one already containing the marker is returned
        // unchanged.
        return key != null && !key.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? key + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis()
                : key;
    }
}
