/*
 * Builds the JSON parameter objects that describe this app and device, and picks strings that
 * depend on the configured environment type. buildDeviceInfo reads settings from AdConfig2 and the
 * user from UserService, both fetched through ServiceLocator, and fills a flat JSONObject from
 * them, from Build and from the Context. attachDeviceInfo stores that object inside the caller's
 * params, then nests params under one key with wrapObject. The resolveKey methods share
 * getSdkConfig and the same four-way branch on the environment type. buildToken joins three
 * strings with a separator and the current time.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {

    @Deprecated
    public static final int LEGACY_VALUE = 0;
    /**
     * Environment type 0; it selects the first branch in every resolveKey method.
     */
    public static final int DEFAULT_VALUE = 0;

    // Picks the value matching the configured environment type
    public static String resolveKeyOne() {
        String key;
        AdConfig2 config = getSdkConfig();
        // getEnvironmentType is read up to three times. 0 takes this branch, 2 and 3 take the next
        // two, and any other value, such as 1 or -1, falls to the else branch.
        if (config.getEnvironmentType() == DEFAULT_VALUE) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 2) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 3) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return key;
    }

    // Picks the value matching the configured environment type
    public static String resolveKeyTwo() {
        String key;
        AdConfig2 config = getSdkConfig();
        // Same mapping as resolveKeyOne: 0, 2 and 3 each get their own string, and every other
        // type gets the else string.
        if (config.getEnvironmentType() == DEFAULT_VALUE) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 2) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 3) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return key;
    }


    /**
     * Changes params in place and returns a different object, so callers must use the return value
     * to get the nested form. A null params throws NullPointerException, which this method does
     * not catch.
     */
    public static JSONObject attachDeviceInfo(JSONObject params, Context context) {
        try {
            // Only JSONException is caught here. If the put fails, params is still wrapped and
            // returned without the device fields.
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildDeviceInfo(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wrapper holds the same params instance, so later changes to params show through it.
        return wrapObject(params);
    }

    /**
     * The lookup shared by the resolveKey methods. getChannelId and buildDeviceInfo call
     * ServiceLocator directly instead.
     */
    private static AdConfig2 getSdkConfig() {
        return ServiceLocator.get(AdConfig2.class);
    }

    // Picks the value matching the configured environment type
    public static String resolveKeyThree() {
        String key;
        AdConfig2 config = getSdkConfig();
        // Same mapping: 0, 2 and 3 each have a branch, and all other types take the last one.
        if (config.getEnvironmentType() == DEFAULT_VALUE) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 2) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 3) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return key;
    }

    /**
     * Always returns a non-null object. If put throws, the error is swallowed and the empty object
     * comes back.
     */
    public static JSONObject wrapArray(JSONArray arr) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), arr);
        } catch (Exception e){}
        return obj;
    }

    /**
     * Returns the configured channel unless TextUtils.isEmpty reports it null or empty; in that
     * case ChannelHelper2 reads the channel from the Context. Unlike buildDeviceInfo, this method
     * does not check useFixedChannel.
     */
    public static String getChannelId(Context context) {
        String channelId;
        AdConfig2 sdkConfig = ServiceLocator.get(AdConfig2.class);
        channelId = sdkConfig.getChannel();
        if (TextUtils.isEmpty(channelId)) {
            channelId = ChannelHelper2.getChannel(context);
        }
        return channelId;
    }

    // Picks the value matching the configured environment type
    public static String resolveKeyFour() {
        String key;
        AdConfig2 config = getSdkConfig();
        // Same mapping: 0, 2 and 3 each have a branch, and all other types take the last one.
        if (config.getEnvironmentType() == DEFAULT_VALUE) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 2) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 3) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return key;
    }

    @Nullable
    public static JSONObject getNestedObject(JSONObject data) {
        // A null input returns null without touching the key.
        if (data == null) {
            return null;
        }
        // optJSONObject returns null when the key is missing or its value is not a JSONObject, so
        // callers must handle null in both cases.
        return data.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // Picks the value matching the configured environment type
    public static String resolveKeyFive() {
        String key;
        AdConfig2 config = getSdkConfig();
        // Same mapping: 0, 2 and 3 each have a branch, and all other types take the last one.
        if (config.getEnvironmentType() == DEFAULT_VALUE) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 2) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 3) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return key;
    }

    /**
     * A null argument is appended as the text "null", because that is how StringBuilder treats a
     * null String.
     */
    public static String buildToken(String key1, String key2, String key3) {
        StringBuilder builder = new StringBuilder();
        builder.append(key1);
        builder.append(key2);
        builder.append(key3);
        // Searches the joined keys for a fixed substring. Whether it is found decides which of the
        // two strings below is appended next.
        int indexOf = builder.indexOf(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (indexOf == -1) {
            builder.append(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            builder.append(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        builder.append(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The millisecond timestamp goes last. Two calls with the same keys in the same
        // millisecond therefore return equal strings.
        long currentTimeMillis = System.currentTimeMillis();
        builder.append(currentTimeMillis);
        return builder.toString();
    }

    // Picks the value matching the configured environment type
    public static String resolveKeySix() {
        String key;
        AdConfig2 config = getSdkConfig();
        // Same mapping: 0, 2 and 3 each have a branch, and all other types take the last one.
        if (config.getEnvironmentType() == DEFAULT_VALUE) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 2) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 3) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return key;
    }

    // Picks the value matching the configured environment type
    public static String resolveKeySeven() {
        String key;
        AdConfig2 config = getSdkConfig();
        // Same mapping: 0, 2 and 3 each have a branch, and all other types take the last one.
        if (config.getEnvironmentType() == DEFAULT_VALUE) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 2) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if(config.getEnvironmentType() == 3) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return key;
    }

    /**
     * 构建通用设备参数
     */
    public static JSONObject buildDeviceInfo(Context ctx) {
        JSONObject obj = new JSONObject();
        AdConfig2 configService =
                ServiceLocator.get(AdConfig2.class);
        UserService userService =
                ServiceLocator.get(UserService.class);
        // With a null Context nothing is added, and the method returns an empty object instead of
        // null.
        if (ctx != null) {
            // The fields are put in order, so an exception stops the filling partway. Fields
            // already put stay in the returned object.
            try {
                String channelId = "";
                // A fixed channel overrides both the configured channel and the one ChannelHelper2
                // reads.
                if (configService.useFixedChannel()) {
                    channelId =
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    channelId = configService.getChannel();
                    if (TextUtils.isEmpty(channelId)) {
                        channelId = ChannelHelper2.getChannel(ctx);
                    }
                }
                // This inner try keeps a failure in the channel encoders from skipping every later
                // field.
                try {
                    // The same channel is stored twice, once Base64-encoded and once through
                    // Convert.encode. An empty channel stores "" under both keys, so both keys are
                    // present either way.
                    String encodeChannelId =
                            !TextUtils.isEmpty(channelId) ?
                                    Base64Codec2.encodeString(channelId) :
                                    "";
                    obj.put(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            encodeChannelId
                    );
                    String convertedChannelId =
                            !TextUtils.isEmpty(channelId) ?
                                    Convert.encode(channelId) :
                                    "";
                    obj.put(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            convertedChannelId
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The IMEI key is always written, with "" when no IMEI is returned. An
                    // exception here is printed and the remaining fields still go in.
                    String im = DeviceInfoUtils2.getImei(ctx);

                    String encodeImei=  "";

                    if (!TextUtils.isEmpty(im)) {
                        encodeImei = Base64Codec2.encodeString(im);
                    }

                    obj.put(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            encodeImei
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        configService.getProductId()
                );
                // The configured version code and name are stored as given, separately from the
                // name read from the package below.
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        configService.getAppVersionCode()
                );
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        configService.getAppVersionName()
                );
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        configService.getSdkVersionName()
                );
                obj.put(
                        StringDecoder.decode(new byte[]{},  new byte[]{}),
                        configService.getSDKVersionCode()
                );
                // Version name looked up through PackageUtils for this app's own package. It can
                // differ from the configured app version name stored above.
                obj.put(
                        StringDecoder.decode(new byte[]{},  new byte[]{}),
                        PackageUtils.getVersionName(ctx,
                                ctx.getPackageName())
                );

                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        configService.getDeviceId()
                );

                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        configService.getDeviceFlag()
                );


                // Unlike the channel and IMEI keys, the language key is left out entirely when the
                // language is null or empty.
                try {
                    String language = configService.getLanguage();
                    if(!TextUtils.isEmpty(language)) {
                        String encodeLanguage = Base64Codec2.encodeString(language);
                        obj.put(
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                encodeLanguage
                        );
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }


                String network =
                        configService.getNetwork();

                // URLEncoder throws UnsupportedEncodingException if the decoded charset name is
                // not supported. The outer catch then handles it, so the Build, package, token,
                // user and extra fields are all skipped.
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        TextUtils.isEmpty(network) ?
                                "" : URLEncoder.encode(network,
                                        StringDecoder.decode(new byte[]{}, new byte[]{}))
                );

                // The Build values come straight from the OS, with no encoding.
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Build.BRAND
                );
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Build.MANUFACTURER
                );
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Build.MODEL
                );
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Build.VERSION.RELEASE
                );

                //包名
                String appPackage = ctx.getPackageName();
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        appPackage
                );
                // The token is read once for the emptiness check and again for the put, so the
                // stored value comes from the second call.
                String ghToken = configService.getGhToken();
                if(!TextUtils.isEmpty(ghToken)) {
                    obj.put(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            configService.getGhToken()
                    );
                }

                // The user id key is written only when both the service and its UserInfo are
                // non-null.
                if(userService != null) {
                    UserInfo userInfo =
                            userService.getUserInfo();
                    if(userInfo != null) {
                        obj.put(
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                userInfo.getUserId()
                        );
                    }
                }

                // Put last, so any earlier failure in the outer try leaves this field out.
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        configService.getExtraParam()
                );



            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * On success the wrapper is returned, with obj nested under one key. If put throws, the input
     * is returned unwrapped, so the result's shape depends on whether the put succeeded.
     */
    public static JSONObject wrapObject(JSONObject obj) {
        JSONObject wrapObj = new JSONObject();
        try {
            wrapObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
            // The reassignment runs only after put succeeds, which is what makes the failure path
            // return the original object.
            obj = wrapObj;
        } catch (Exception e){}
        return obj;
    }
}
