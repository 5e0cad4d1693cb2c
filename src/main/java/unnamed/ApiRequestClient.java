package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCallbacks.ErrorListener;
import unnamed.ApiCallbacks.SuccessListener;

import com.android.volley.VolleyError;

/**
 * 内购接口：下单、订单查询、订单列表、会员状态与兑换，均为 JSON POST 请求。
 */
public class ApiRequestClient extends BaseApiClient {

    public ApiRequestClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 查询一笔订单的状态
     */
    public void fetchNotice(String orderId, SuccessListener<JSONObject> successListener, ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId);
        } catch (JSONException e) {
            errorListener.onError(new VolleyError(e));
            return;
        }
        post(StringDecoder.decode(new byte[]{}, new byte[]{}), body, successListener, errorListener);
    }

    /**
     * 下单：用户、商品、支付方式与附加信息
     */
    public void submitReport(String userId, String skuId, String productName, int paymentMethod, String extra,
                             SuccessListener<JSONObject> successListener, ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), skuId);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), productName);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), paymentMethod);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
        } catch (JSONException e) {
            errorListener.onError(new VolleyError(e));
            return;
        }
        post(StringDecoder.decode(new byte[]{}, new byte[]{}), body, successListener, errorListener);
    }

    /**
     * 用户的订单列表
     */
    public void queryAccount(String userId, SuccessListener<JSONObject> successListener, ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
        } catch (JSONException e) {
            errorListener.onError(new VolleyError(e));
            return;
        }
        post(StringDecoder.decode(new byte[]{}, new byte[]{}), body, successListener, errorListener);
    }

    /**
     * 订单列表，可按订单号过滤（为空时返回全部）
     */
    public void checkVersion(String orderId, SuccessListener<JSONObject> successListener, ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId);
        } catch (JSONException e) {
            errorListener.onError(new VolleyError(e));
            return;
        }
        post(StringDecoder.decode(new byte[]{}, new byte[]{}), body, successListener, errorListener);
    }

    /**
     * 本设备的会员状态
     */
    public void fetchAppConfig(SuccessListener<JSONObject> successListener, ErrorListener errorListener) {
        post(StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject(), successListener, errorListener);
    }

    /**
     * 兑换下单：用户、商品与支付方式
     */
    public void reportPayment(String userId, String skuId, int paymentMethod,
                              SuccessListener<JSONObject> successListener, ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), skuId);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), paymentMethod);
        } catch (JSONException e) {
            errorListener.onError(new VolleyError(e));
            return;
        }
        post(StringDecoder.decode(new byte[]{}, new byte[]{}), body, successListener, errorListener);
    }

    /**
     * 核对一笔订单是否已支付
     */
    public void submitFeedback(String orderId, SuccessListener<JSONObject> successListener, ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId);
        } catch (JSONException e) {
            errorListener.onError(new VolleyError(e));
            return;
        }
        post(StringDecoder.decode(new byte[]{}, new byte[]{}), body, successListener, errorListener);
    }

    private void post(String path, JSONObject body, SuccessListener<JSONObject> successListener,
                      ErrorListener errorListener) {
        newRequest()
                .setUrl(buildUrl(path))
                .setJsonParams(body)
                .setListener(successListener::onResponse)
                .setErrorListener(errorListener)
                .build()
                .send();
    }
}
