package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends BaseApiClient {


    private static final String configPath = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String listPath = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String reportPath = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String submitPath = StringDecoder.decode(new byte[]{}, new byte[]{});

    public ReportRequest(Context context) {
        super(context);
    }

    public void fetchConfig(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {

        String uri = DeviceInfoHelper.buildToken(DeviceInfoHelper.resolveKeyFour(),StringDecoder.decode(new byte[]{}, new byte[]{}),listPath);
        newRequest()
                .setUrl(uri)
                .setJsonParams(null)
                .setListener(successCallback)
                .setErrorListener(errorListener)
                .setRetryCount(Request.Method.POST)
                .build()
                .send();
    }

    public void reportEvent(String name,String extra) {

        String uri = DeviceInfoHelper.buildToken(DeviceInfoHelper.resolveKeyFour(),StringDecoder.decode(new byte[]{}, new byte[]{}),submitPath);

        JSONObject data=new JSONObject();
        try {
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}),name);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}),extra);
        } catch (JSONException e) {

        }
        newRequest()
                .setUrl(uri)
                .setJsonParams(data)
                .setListener(new ApiCallbacks.SuccessCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                    }
                })
                .setErrorListener(new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                    }
                })
                .setRetryCount(Request.Method.POST)
                .build()
                .send();
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void postEvent(String name,String extra, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener){

        // 构造 JSON 对象
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String uri = DeviceInfoHelper.buildToken(DeviceInfoHelper.resolveKeyFour(),StringDecoder.decode(new byte[]{}, new byte[]{}),reportPath);
        newRequest()
                .setUrl(uri)
                .setJsonParams(params)
                .setListener(successCallback)
                .setErrorListener(errorListener)
                .setRetryCount(Request.Method.POST)
                .build()
                .send();
    }
}
