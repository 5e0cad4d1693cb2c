package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 用户接口客户端：用户信息的读取、登录表单与单项资料的提交（业务服务器）
 */
public class JsonApiClient extends BaseApiClient {

    /** 用户信息 */
    private static final String USER_INFO_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    /** 用户详细资料 */
    private static final String USER_DETAIL_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    /** 登录表单 */
    private static final String LOGIN_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    /** 单项资料 */
    private static final String UPDATE_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});

    public JsonApiClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 读取当前用户的信息
     */
    public void requestList(ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener) {
        post(USER_INFO_PATH, new JSONObject(), successCallback, errorListener);
    }

    /**
     * 读取当前用户的详细资料
     */
    public void fetchDetail(ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener) {
        post(USER_DETAIL_PATH, new JSONObject(), successCallback, errorListener);
    }

    /**
     * 提交登录表单的四项
     */
    public void submitForm(String first, String second, String third, String fourth,
            ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), first);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), second);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), third);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fourth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(LOGIN_PATH, params, successCallback, errorListener);
    }

    /**
     * 提交若干项资料
     */
    public void submitEntries(Map<String, String> entries, ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener) {
        post(UPDATE_PATH, new JSONObject(entries), successCallback, errorListener);
    }

    private void post(String path, JSONObject params, ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener) {
        newRequest()
                .setUrl(buildUrl(path))
                .setJsonParams(params)
                .setListener(successCallback)
                .setErrorListener(errorListener)
                .build()
                .send();
    }
}
