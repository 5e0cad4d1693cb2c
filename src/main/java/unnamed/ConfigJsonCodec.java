/*
 * Decrypts and parses a JSON config whose top-level values are each an encrypted string.
 * decryptValue decrypts one value with a fixed private key via ConvertR. parseConfigMap decrypts
 * every value and turns each into a four-entry string list through parseUrlList, while
 * reportConfig, in debug mode only, decrypts values into nested objects and logs the whole result.
 * Parse failures are caught and yield empty or partial results instead of exceptions.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.convert.ConvertR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonCodec {
    /**
     * Decoded once when the class loads and shared by every decrypt call.
     */
    private static final String decryptKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void reportConfig(String str) {
        // Returns at once outside debug mode, so nothing is decrypted just for logging in other
        // builds.
        if(!AdSdk.isDebugMode()){
            return;
        }
        if (TextUtils.isEmpty(str)) {
            AppLogger.logWarn(null,StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(str);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                String optString = jSONObject.optString(next);
                if (!TextUtils.isEmpty(optString)) {
                    String decryptValue = decryptValue(optString);
                    // Replaces the encrypted string with the decrypted object under the same key;
                    // the decrypted text must itself be JSON.
                    jSONObject.put(next, new JSONObject(decryptValue));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // One bad value discards all keys, so the log then shows an empty object rather than a
            // partial one.
            jSONObject = new JSONObject();
        }
        String jSONObject2 = jSONObject.toString();
        AppLogger.logInfo(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + jSONObject2);
    }

    private static List<String> parseUrlList(String str) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The list always gets four entries in this fixed order; a missing field contributes
            // an empty string, so positions stay stable.
            String optString = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            String optString2 = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            String optString3 = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            String optString4 = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            arrayList.add(optString);
            arrayList.add(optString2);
            arrayList.add(optString3);
            arrayList.add(optString4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static String decryptValue(String str) {
        return ConvertR.decryptByPrivate(str, decryptKey);
    }

    public static Map<String, List<String>> parseConfigMap(String str) {
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(str)) {
            return hashMap;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                String optString = jSONObject.optString(next);
                // Every key gets an entry, an empty list when its value is blank or decrypts to an
                // empty string.
                ArrayList arrayList = new ArrayList();
                if (!TextUtils.isEmpty(optString)) {
                    String decryptValue = decryptValue(optString);
                    if(!TextUtils.isEmpty(decryptValue)) {
                        arrayList.addAll(parseUrlList(decryptValue));
                    }
                }
                hashMap.put(next, arrayList);
            }
        } catch (JSONException e) {
            // A failure midway keeps the keys already processed in the returned map.
            e.printStackTrace();
        }
        return hashMap;
    }
}
