/*
 * Keeps one JSONObject as text under a single key of a PrefStore: save stores json.toString(), and
 * load parses it back.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStore {

    private final PrefStore store = new PrefStore(AdSdk.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));

    public void save(JSONObject json) {
        store.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json.toString());
    }

    public JSONObject load() {
        String data = store.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        JSONObject json;
        // A missing or empty value yields a new empty object, while text that fails to parse
        // prints the stack trace and returns null, so callers need a null check.
        if (TextUtils.isEmpty(data)) {
            json = new JSONObject();
        } else {
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
        }
        return json;
    }
}
