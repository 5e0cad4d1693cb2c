package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class JsonRequestHelper extends BaseRequest {
    public JsonRequestHelper(Context context) {
        super(context);
    }

    public void postJson(String zoneId, ApiCallbacks.SuccessCallback<JSONObject> successListener,
                         ApiCallbacks.ErrorListener errorListener) {
        String url = resolvePath(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), zoneId);

            RequestBuilder requestBuilder = createRequest();
            requestBuilder.url(url)
                    .params(jsonParams)
                    .onSuccess(successListener)
                    .onError(errorListener)
                    .method(1)
                    .build()
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getBaseUrl() {
        if (AdConfigManager.getOpenStatus() == 0) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    @Override
    public String getApiPath() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
