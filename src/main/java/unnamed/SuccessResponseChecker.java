/*
 * Treats a response as successful only when it parses as a JSON object whose string field under a
 * fixed name is non-empty and equals a fixed expected value; a parse error or any other value
 * gives false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class SuccessResponseChecker  extends ResponseChecker{
    @Override
    public boolean check(Context context, String resp) {
        try {
            JSONObject json = new JSONObject(resp);
            String code = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(code) && code.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
