/*
 * Turns a JSON push payload into a launch of the SDK web activity. check parses the payload and
 * reads a mode string and a params object. Only when the mode matches one value and params is
 * present does it copy many params fields into Intent extras, add payload and token extras through
 * PushDispatcher, and start the activity. It reports true only after startActivity returns; every
 * other path, including a parse or launch exception, yields false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yao.guang.pack.activity.YGSdkWebActivity;

import org.json.JSONObject;

/**
 * 实现web页跳转判断
 */
public class WebPageJumpHandler extends ResponseChecker {

    /**
     * Any exception is caught and printed, so a malformed payload such as an unparsable string
     * returns false rather than throwing.
     */
    @Override
    public boolean check(Context context, String payloadString) {
        try {
            JSONObject payloadObj = new JSONObject(payloadString);
            String mode = payloadObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // optJSONObject returns null when the key is missing or holds something other than an
            // object, which the params check below relies on.
            JSONObject params = payloadObj.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) && params != null) {
                    // Missing keys fall back to the opt defaults: 0 for optInt, an empty string
                    // for optString, and the boolean default written in each call. A missing flag
                    // below therefore becomes true where the default is true and false elsewhere.
                    int number = params.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Intent intent = new Intent();
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), number);
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    // Read once and reused: it goes into this extra, a second extra further down,
                    // and the token extras.
                    String primaryValue = params.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), primaryValue);
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true));


                    String firstText = params.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String secondText = params.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), firstText);
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), secondText);
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), primaryValue);
                    // Needed because context may not be an Activity, and starting an activity from
                    // a non-Activity context without a new task fails.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // optBoolean without a default yields false when the key is absent.
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    // The whole params object is also handed to PushDispatcher alongside the
                    // individual extras.
                    PushDispatcher.putPayloadExtra(intent, params);
                    PushDispatcher.putTokenExtras(intent, StringDecoder.decode(new byte[]{}, new byte[]{}), primaryValue);
                    intent.setClass(context, YGSdkWebActivity.class);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for an empty mode, a different mode, a missing params object or a caught
        // exception.
        return false;
    }

}
