package unnamed;

import org.json.JSONObject;

/**
 * The order / VIP query service.
 */
public interface QueryService {

    String getAccessToken();

    long getCount();

    boolean isVip();

    void query(String id, String position, QueryCallback callback);

    void queryByKey(String key, QueryCallback callback);

    interface QueryCallback {
        void onResult(boolean success, String code, String message, JSONObject data);
    }
}
