/*
 * Builds JSON payloads of app and device fields from AdSdk, AppUtils and Build and hands them to
 * the EventTracker singleton, either as a raw event through sendRaw or as shared properties
 * through mergeProperties. Every JSON key and several string constants come from
 * StringDecoder.decode. The remaining helpers normalize the manufacturer name, copy or
 * case-insensitively merge JSON objects, and choose between two ints by a mode value.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {

    public static void sendAppInfo() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getSdkSource());
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getAppChannel());
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.getAppName());
            // sendRaw sits inside the try, so if any put throws JSONException nothing is sent.
            EventTracker.getInstance().sendRaw(jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportJson(JSONObject jSONObject) {
        EventTracker.getInstance().mergeProperties(jSONObject);
    }

    // Normalizes some manufacturer names to a canonical form.
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        String str;
        if (manufacturer == null) {
            // A null manufacturer is replaced with a decoded constant; otherwise surrounding
            // whitespace is trimmed before the comparisons below.
            str = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            str = manufacturer.trim();
        }
        try {
            if (!TextUtils.isEmpty(str)) {
                // Matches are case-insensitive; the first two matches return a replacement at
                // once, while the third only reassigns str and falls through to the final return.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(str)) {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(str)) {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(str)) {
                    str = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
        } catch (Exception e) {
        }
        // If anything above throws, the trimmed value reached so far is returned.
        return str;
    }

    /**
     * Copies each key of the first object into the second, overwriting same-named keys: {"a":1}
     * copied into {"a":0,"b":2} gives {"a":1,"b":2}. A null source does nothing, and a null target
     * or any failure stops copying silently, keeping the keys already copied.
     */
    public static void copyJson(JSONObject jSONObject, JSONObject jSONObject2) {
        if (jSONObject != null) {
            try {
                Iterator keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String obj = keys.next().toString();
                    jSONObject2.put(obj, jSONObject.get(obj));
                }
            } catch (Exception unused) {
            }
        }
    }

    public static void sendDeviceInfo() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getSdkSource());
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getSdkSource());
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getAppChannel());
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getAppChannel());
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.getAppVersionCode());
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, merging whatever fields were put before the failure.
        EventTracker.getInstance().mergeProperties(jSONObject);
    }

    // Copies every key into the target, replacing a key that differs only in case.
    public static void mergeJsonIgnoreCase(JSONObject jSONObject, JSONObject jSONObject2) {
        try {
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                String obj = keys.next().toString();
                Iterator keys2 = jSONObject2.keys();
                while (true) {
                    if (!keys2.hasNext()) {
                        break;
                    }
                    String obj2 = keys2.next().toString();
                    if (!TextUtils.isEmpty(obj) && obj.toLowerCase().equals(obj2.toLowerCase())) {
                        // Breaking right after remove keeps the key iterator from advancing over
                        // the changed object; source {"Name":1} merged into target {"name":0}
                        // leaves the target as {"Name":1}.
                        jSONObject2.remove(obj2);
                        break;
                    }
                }
                jSONObject2.put(obj, jSONObject.get(obj));
            }
        } catch (Exception unused) {
        }
    }

    public static int pickWhenZeroOrTwo(int n1, int n2, int n3) {
        // With n1 = 2, n2 = 5 and n3 = 9 this returns 5, and with n1 = 1 it returns 9;
        // pickWhenNotZeroOrTwo makes the opposite choice.
        return (n1 == 0 || n1 == 2) ? n2 : n3;
    }

    public static int pickWhenNotZeroOrTwo(int n1, int n2, int n3) {
        return (n1 == 0 || n1 == 2) ? n3 : n2;
    }
}
