/*
 * A singleton client whose methods each send one signed JSON POST and return a handle to it. Each
 * method builds its URL through DeviceInfoHelper2 in one of two ways: buildSignedRequest with a
 * path and getAuthKey(), or buildSignedToken with the channel name and getBaseUrl(). It then takes
 * a fresh device-info JSON from the inherited context and adds its own fields. The body is wrapped
 * by buildWrappedJson and posted as a JsonPostRequest with the test-host flag set. The request is
 * added to the inherited requestQueue, so callers get results only through the callbacks they pass
 * in.
 */
package unnamed;

import android.text.TextUtils;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCallbacks.ErrorListener;
import unnamed.ApiCallbacks.SuccessCallback;

public class AccountApi extends BaseApiClient2 {

    /**
     * Created on the first getInstance() call; the constructor is public, so other instances can
     * still be made directly.
     */
    private static AccountApi instance;

    /**
     * The base class receives whatever AppHelper.getApp() returns and keeps it as the context used
     * for the device-info lookups below.
     */
    public AccountApi() {
        super(AppHelper.getApp());
    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    @Override
    public String getBaseUrl() {
        // Only the buildSignedToken-based methods pass this value; the path-based ones sign with
        // getAuthKey() instead.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public RequestHandle postAccountParams(AccountParams params, SuccessCallback<JSONObject> successCallback, ErrorListener
            errorListener) throws Exception {
        String path = StringDecoder.decode(new byte[]{}, new byte[]{});
        String url = DeviceInfoHelper2.buildSignedRequest(path, getAuthKey(), DebugConfig.isDebug());
        // A new device-info object is built per call; the put calls below replace any existing
        // entry under the same key.
        JSONObject userJson = DeviceInfoHelper2.getFullDeviceInfo(this.context);
        userJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params.openId);
        userJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params.unionId);
        userJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params.accessToken);
        userJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params.refreshToken);
        userJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params.expiresIn);
        userJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params.scope);
        userJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params.nickname);
        // buildWrappedJson runs only after every field has been added, so any new field must be
        // put before this line to reach the body.
        JsonPostRequest request = new JsonPostRequest(url, DeviceInfoHelper2.buildWrappedJson(userJson, DebugConfig.isDebug()), successCallback,
                errorListener);
        // Every request built in this class sets this flag before it is queued.
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle postSignedRequest(SuccessCallback<JSONObject> successCallback, ErrorListener errorListener) throws Exception {
        String path = DeviceInfoHelper2.getChannelName(DebugConfig.isDebug());
        // This URL is built from the channel name and base URL rather than from a path and the
        // auth key.
        String url = DeviceInfoHelper2.buildSignedToken(path, StringDecoder.decode(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());
        JSONObject baseJson = DeviceInfoHelper2.getFullDeviceInfo(this.context);
        JsonPostRequest request = new JsonPostRequest(url, DeviceInfoHelper2.buildWrappedJson(baseJson, DebugConfig.isDebug()), successCallback,
                errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle postTokenRequest(SuccessCallback<JSONObject> successCallback, ErrorListener errorListener) throws Exception {
        String path = StringDecoder.decode(new byte[]{}, new byte[]{});
        String url = DeviceInfoHelper2.buildSignedRequest(path, getAuthKey(), DebugConfig.isDebug());
        JSONObject baseJson = DeviceInfoHelper2.getFullDeviceInfo(this.context);
        JsonPostRequest request = new JsonPostRequest(url, DeviceInfoHelper2.buildWrappedJson(baseJson, DebugConfig.isDebug()), successCallback,
                errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle postWithUserInfo(SuccessCallback<JSONObject> callback, ErrorListener errorListener) throws Exception {
        // Declared final because the success lambda below captures it.
        final String channelName = DeviceInfoHelper2.getChannelName(DebugConfig.isDebug());
        String url = DeviceInfoHelper2.buildSignedToken(channelName, StringDecoder.decode(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());
        JSONObject baseJson = DeviceInfoHelper2.getFullDeviceInfo(this.context);
        // Only a positive stored value is sent, so 0 or a negative value leaves the field out
        // entirely.
        int userId = LocalSettings.getInstance().getStoredInt();
        if (userId > 0) {
            baseJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
        }
        String openId = ComponentManager.Companion.getInstance().getAccountProvider().getOpenId();
        // TextUtils.isEmpty is true for both null and "", so a missing openId is never put into
        // the body.
        if (!TextUtils.isEmpty(openId)) {
            baseJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), openId);
        }
        // Unlike the two fields above, this flag is sent on every call, whatever its value.
        baseJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), LocalSettings.getInstance().getFlagDefaultFalse2());
        // The caller's callback is wrapped so the response carries the channel name used to build
        // this URL; a JSONException while adding it is ignored and the callback still runs.
        JsonPostRequest request = new JsonPostRequest(url, DeviceInfoHelper2.buildWrappedJson(baseJson, DebugConfig.isDebug()), object -> {
            // Pass the channel name on with the response
            try {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channelName);
            } catch (JSONException ignore) {

            }
            callback.onSuccess(object);
        }, errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle postWithAccountParams(AccountParams params, SuccessCallback<JSONObject> successCallback,
                                               ErrorListener errorListener) throws Exception {
        String path = StringDecoder.decode(new byte[]{}, new byte[]{});
        String url = DeviceInfoHelper2.buildSignedRequest(path, getAuthKey(), DebugConfig.isDebug());
        JSONObject baseJson = DeviceInfoHelper2.getFullDeviceInfo(this.context);
        // Only the refresh token is taken from params here, unlike postAccountParams, which sends
        // all seven fields.
        baseJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params.refreshToken);
        JsonPostRequest request = new JsonPostRequest(url, DeviceInfoHelper2.buildWrappedJson(baseJson, DebugConfig.isDebug()), successCallback,
                errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle postRequest(SuccessCallback<JSONObject> successCallback, ErrorListener errorListener)
            throws Exception {
        // The body carries device info only, with no extra fields.
        String url = DeviceInfoHelper2.buildSignedRequest(StringDecoder.decode(new byte[]{}, new byte[]{}), getAuthKey(), DebugConfig.isDebug());
        JSONObject json = DeviceInfoHelper2.getFullDeviceInfo(this.context);
        JsonPostRequest request = new JsonPostRequest(url, DeviceInfoHelper2.buildWrappedJson(json, DebugConfig.isDebug()), successCallback,
                errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle postAlipayAuth(AlipayAuthBean alipayAuthBean, SuccessCallback<JSONObject> successCallback,
                                        ErrorListener errorListener) throws Exception {
        String url = DeviceInfoHelper2.buildSignedRequest(StringDecoder.decode(new byte[]{}, new byte[]{}), getAuthKey(), DebugConfig.isDebug());
        JSONObject baseJson = DeviceInfoHelper2.getFullDeviceInfo(this.context);
        // Both Alipay identifiers are put as given, with no empty or null check.
        baseJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), alipayAuthBean.aliOpenId);
        baseJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), alipayAuthBean.aliUserId);
        JsonPostRequest request = new JsonPostRequest(url, DeviceInfoHelper2.buildWrappedJson(baseJson, DebugConfig.isDebug()), successCallback,
                errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle postWithPageIndex(int pageIndex, SuccessCallback<JSONObject> successCallback, ErrorListener errorListener)
            throws Exception {
        String url = DeviceInfoHelper2.buildSignedToken(DeviceInfoHelper2.getChannelName(DebugConfig.isDebug()), StringDecoder.decode(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());
        JSONObject baseJson = DeviceInfoHelper2.getFullDeviceInfo(this.context);
        // pageIndex is sent unchecked; any int, including 0 or a negative value, goes to the
        // server.
        baseJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pageIndex);
        JsonPostRequest request = new JsonPostRequest(url, DeviceInfoHelper2.buildWrappedJson(baseJson, DebugConfig.isDebug()), successCallback,
                errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    /**
     * Used as the signing input for every buildSignedRequest call in this class.
     */
    public String getAuthKey() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }
}
