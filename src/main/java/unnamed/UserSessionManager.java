/*
 * Keeps the current user's session: it gets a UserInfo from a recent cached copy in MMKV or from
 * the server through JsonApiClient, then passes the outcome to queued callbacks and listeners.
 * loadUserInfo starts a load only when no callbacks are queued. Callers that arrive while a load
 * is running are queued and answered when applyUserInfo or handleLoginError runs, and both of
 * those clear the callback lists. Server results are written back to the cache on a worker thread,
 * along with a save time, and the ctime is stored. The binding flags, ctime and override time live
 * in fields that the getters read.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 用户会话管理：登录、用户信息本地缓存与回调分发
 */
public class UserSessionManager implements UserService {

    /**
     * Store name and keys used with ProcessStorage for the cached user JSON, its save time and the
     * two time values.
     */
    private static final String storeName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String ctimeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String sessionTimeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String userJsonKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String loginTimeKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Stays null until a load or login succeeds. While it is non-null, loadUserInfo and
     * addPendingListener answer at once without a request.
     */
    private UserInfo userInfo;

    private final JsonApiClient api;
    private long ctime;
    /**
     * Set by setLocalTime and restored in the constructor. getEffectiveTime prefers it over ctime
     * whenever it is positive.
     */
    private long ctimeOverride;

    /**
     * Set only when a server load fails and no usable cache exists. It is reset before each server
     * request in loadUserInfo, and while it is set addPendingListener reports failure immediately.
     */
    private boolean loginFailed = false;

    /**
     * Callbacks queued while a load is in flight. When both lists are empty, loadUserInfo treats
     * no load as running. Copy-on-write lists let the loops iterate while other callers add
     * entries.
     */
    private final List<ApiCallbacks.SuccessCallback<UserInfo>> successCallbacks;
    private final List<ApiCallbacks.ErrorListener> errorCallbacks;
    /**
     * Never cleared, so each listener here is notified again on every later applyUserInfo or
     * handleLoginError.
     */
    private List<UserListener> pendingListeners;

    /**
     * Set when a cached user is served, so the next refreshUser makes exactly one server request.
     */
    private boolean needRefresh = false;

    private boolean bindWeixin;
    private boolean bindAli;

    /** 服务端配置下发的嵌套开关 */
    private boolean nestedFlag;

    public UserSessionManager(Context context){
        this.api = new JsonApiClient(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();
        MMKV store = ProcessStorage.getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // MMKV decodeLong returns 0 for a missing key. A zero ctime or override means no value has
        // been stored yet.
        this.ctime = store.decodeLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.ctimeOverride = store.decodeLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        pendingListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Login result from loginWithCredentials. It replaces the user, caches it and saves its ctime.
     * bindWeixin is only ever set to true here, never cleared.
     */
    private void handleLoginResponse(JSONObject response) {
        String simpleName = StringDecoder.decode(new byte[]{}, new byte[]{});
        AppLogger.logInfo(simpleName, StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
        this.userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserToCache(this.userInfo);
        saveCtime(this.userInfo.getCtime());
        if (this.userInfo!= null && this.userInfo.isBindWeixinFlag()) {
            bindWeixin = true;
        }
    }

    /**
     * Passes isCached false so that the server time, ctime and cache are all updated from this
     * fresh response.
     */
    private void handleUserResponse(JSONObject response) {
        UserInfo user = JSON.parseObject(response.toString(), UserInfo.class);
        applyUserInfo(user,false);
    }

    /**
     * Used only by refreshUser. It replaces the user and both binding flags and syncs the server
     * time, but it neither writes the cache or ctime nor notifies any callback.
     */
    private void refreshUserInfo(JSONObject response) {
        UserInfo user = JSON.parseObject(response.toString(), UserInfo.class);
        if (user != null){
            userInfo = user;
            bindWeixin = user.isBindWeixinFlag();
            bindAli = userInfo.isBindAliFlag();

            DateUtils3.setServerTime(userInfo.getCurrentTimeStamp());
        }
    }

    /**
     * Common success path for both server and cached users. If user is null, no success callback
     * runs, yet the lists are still cleared and each listener gets onUserReady(null).
     */
    private void applyUserInfo(UserInfo user, boolean isCached) {
        this.userInfo = user;
        if (this.userInfo != null) {
            ConfigManager.getInstance().setServerEnabled(true);
            bindWeixin = this.userInfo.isBindWeixinFlag();
            bindAli = this.userInfo.isBindAliFlag();

            // A cached user skips the cache write, so its save time is not renewed. The 30-minute
            // window in loadUserInfo therefore keeps counting from the last server save.
            if (!isCached) {
                DateUtils3.setServerTime(this.userInfo.getCurrentTimeStamp());
                saveCtime(this.userInfo.getCtime());
                saveUserToCache(this.userInfo);
            }
            DeviceIdManager.getInstance().resendPending();
            for (ApiCallbacks.SuccessCallback<UserInfo> callback : successCallbacks) {
                if (callback != null) {
                    callback.onSuccess(userInfo);
                }
            }
        }

        // Emptying both lists lets the next loadUserInfo, after userInfo is reset to null, start a
        // new load instead of only queueing.
        successCallbacks.clear();
        errorCallbacks.clear();
        List<UserListener> listeners = pendingListeners;
        if (listeners != null) {
            for (UserListener listener : listeners) {
                listener.onUserReady(userInfo);
            }
        }
        return;
    }
    private void saveCtime(long ctime) {
        // A response without ctime (0) must not overwrite the stored value.
        if (ctime == 0) {
            return;
        }
        this.ctime = ctime;
        ProcessStorage.getStore(storeName).encode(ctimeKey, this.ctime);
    }
    /**
     * 获取用户数据
     */
    private void handleLoginSuccess(ApiCallbacks.SuccessCallback callback,JSONObject response) {
        String simpleName = StringDecoder.decode(new byte[]{}, new byte[]{});
        AppLogger.logInfo(simpleName, StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
        this.userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserToCache(this.userInfo);
        saveCtime(this.userInfo.getCtime());
        if (this.userInfo!= null && this.userInfo.isBindWeixinFlag()) {
            bindWeixin = true;
        }
        if (callback != null) {
            callback.onSuccess(this.userInfo);
        }
    }

    private void saveUserToCache(UserInfo userInfo) {
        // The device id is set synchronously before the background write, so the cached JSON
        // carries the id that loadCachedUser compares against.
        userInfo.setDeviceId(AdSdk.getDeviceIdentity(AdSdk.getApplication()));
        ThreadHelper.runOnWorkerPool(new Runnable() {
            @Override
            public void run() {
                MMKV store =ProcessStorage.getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
                store.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), JSON.toJSONString(userInfo));
                // Records when this copy was saved, for the freshness check.
                store.encode(StringDecoder.decode(new byte[]{}, new byte[]{}),System.currentTimeMillis());
            }
        });
    }

    /**
     * Returns null when nothing is cached, when parsing throws (the exception is swallowed), or
     * when the stored device id is non-empty and differs from the current one. The timestamp is
     * set to now because a cached copy holds no fresh server time.
     */
    private UserInfo loadCachedUser() {
        try {
            MMKV store =ProcessStorage.getStore(storeName);
            String json = store.decodeString(userJsonKey);
            if (!TextUtils.isEmpty(json)) {
                UserInfo user = JSON.parseObject(json, UserInfo.class);
                if (!TextUtils.isEmpty(user.getDeviceId()) && !user.getDeviceId().equals(AdSdk.getDeviceIdentity(AdSdk.getApplication()))) {
                    return null;
                }
                user.setCurrentTimeStamp(System.currentTimeMillis());
                return user;
            }
        } catch (Exception ignored) {}
        return null;
    }
    private void handleLoginError(VolleyError error) {
        // Falls back to the cache with no age check, so even a copy older than 30 minutes is
        // accepted here.
        UserInfo cached = loadCachedUser();
        if (cached != null) {
            applyUserInfo(cached,true);
        } else {
            // Only with no cache at all: it records the failure, disables the server in
            // ConfigManager and reports the error to every queued listener.
            loginFailed = true;
            ConfigManager.getInstance().setServerEnabled(false);
            for (ApiCallbacks.ErrorListener cb : errorCallbacks) {
                if (cb != null) {
                    cb.onError(error);
                }
            }
            List<UserListener> listeners = pendingListeners;
            if (listeners != null) {
                for (UserListener listener : listeners) {
                    listener.onUserFailed(error.getMessage());
                }
            }
        }
        successCallbacks.clear();
        errorCallbacks.clear();
    }

    /**
     * Effective once after a cached user was served. The flag is cleared before the request, so a
     * failed refresh, whose error is ignored, is not retried.
     */
    public void refreshUser(){
        if (needRefresh) {
            needRefresh = false;
            api.requestList(new ApiCallbacks.SuccessCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    refreshUserInfo(response);
                }
            }, new ApiCallbacks.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                }
            });
        }
        return;
    }

    /**
     * 在本地记录已绑定的支付宝用户ID
     */
    public void bindAliAccount(String alipayYunUserId){
        // Updates only the in-memory user; nothing is written to the cache.
        if (!TextUtils.isEmpty(alipayYunUserId) && (userInfo != null)){
            userInfo.setAliUserId(alipayYunUserId);
            userInfo.setBindAliFlag(true);
            bindAli = true;
        }
    }

    public boolean isBindWeixin() {
        return bindWeixin;
    }

    /**
     * Leaves session state untouched and hands the parsed user straight to the caller. Errors are
     * logged only when a listener is given.
     */
    public void fetchUserInfo(final ApiCallbacks.SuccessCallback<UserInfo> successCallback, final ApiCallbacks.ErrorListener errorListener){
        api.fetchDetail(response -> {
            if (successCallback != null) {
                successCallback.onSuccess(JSON.parseObject(response.toString(), UserInfo.class));
            }
        }, err -> {
            if (errorListener != null) {
                String simpleName = StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logWarn(simpleName, StringDecoder.decode(new byte[]{}, new byte[]{}) + err.getMessage());
                errorListener.onError(err);
            }
        });
    }
    /**
     * 登录获取用户信息
     */
    public void loginByCode(ItemInfo param, final ApiCallbacks.SuccessCallback<UserInfo> successCallback, final ApiCallbacks.ErrorListener errorListener) {
        // A null param fails at once. A missing detail sends empty type and label strings. Note
        // the argument order passed to submitForm: label, genre, link, subtitle.
        if (param == null) {
            if (errorListener != null) {
                errorListener.onError(new VolleyError(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            return;
        }
        ItemInfo.ItemDetail detail = param.getDetail();
        String type = detail != null ? detail.getGenre() : "";
        String companyName = detail != null ? detail.getLabel() : "";
        api.submitForm(companyName,type,param.getLink(),param.getSubtitle(), response -> handleLoginSuccess(successCallback, response), err -> {
            String simpleName = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logError(simpleName, StringDecoder.decode(new byte[]{}, new byte[]{}) + err.getMessage());
            if (errorListener != null) {
                errorListener.onError(err);
            }
        });
    }
    public long getCtime() {
        return ctime;
    }

    /**
     * 获取用户信息 业务服务器
     */
    public void loadUserInfo(final ApiCallbacks.SuccessCallback<UserInfo> successCallback,final ApiCallbacks.ErrorListener errorListener) {
        // Fast path: a loaded user is returned without any request.
        if (userInfo != null) {
            if (successCallback != null) {
                successCallback.onSuccess(userInfo);
            }
            return;
        }
        // Both lists empty means no load is running, so this caller registers and starts one.
        if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (successCallback != null) {
                successCallbacks.add(successCallback);
            }
            if (errorListener != null) {
                errorCallbacks.add(errorListener);
            }
            // Debug mode skips the cache and always asks the server.
            if (!AdSdk.isDebugMode()) { // debug直接请求
                UserInfo cachedUser = loadCachedUser();
                MMKV store = ProcessStorage.getStore(storeName);
                long loginTime = store.decodeLong(loginTimeKey);
                // 缓存的用户信息在30分钟内有效
                if (cachedUser != null && System.currentTimeMillis() - loginTime < 30 * 60 * 1000L){
                    AppLogger.logInfo(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Set before applyUserInfo so that a later refreshUser fetches the real server
                    // data.
                    needRefresh = true;
                    applyUserInfo(cachedUser,true);
                    return;
                }
            }
            // Cleared so that listeners added during this request are queued instead of failing at
            // once.
            loginFailed = false;
            api.requestList(new ApiCallbacks.SuccessCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    handleUserResponse(response);
                }
            }, new ApiCallbacks.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    handleLoginError(error);
                }
            });
            return;
        }
        // A load is already in flight: queue this caller to be answered when it finishes.
        if (successCallback != null) {
            successCallbacks.add(successCallback);
        }
        if (errorListener != null) {
            errorCallbacks.add(errorListener);
        }
        AppLogger.logInfo(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    /**
     * 提交单个参数，需已获取用户信息
     */
    public void requestSmsCode(String phone, final ApiCallbacks.SuccessCallback<JSONObject> successCallback,final ApiCallbacks.ErrorListener errorListener){
        // Needs a loaded user. errorListener is called here without a null check, so callers must
        // pass one.
        if (userInfo == null){
            errorListener.onError(new VolleyError(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        Map<String, String> params = new HashMap<>();
params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), phone);
        api.submitEntries(params,successCallback,errorListener);
        return;
    }
    public UserInfo getUserInfo() {
        return userInfo;
    }
    /**
     * 提交单个参数，需已获取用户信息
     */
    public void requestVoiceCode(String phone, final ApiCallbacks.SuccessCallback<JSONObject> successCallback,final ApiCallbacks.ErrorListener errorListener){
        // Same precondition and flow as requestSmsCode, with its own parameter key.
        if (userInfo == null){
            errorListener.onError(new VolleyError(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        Map<String, String> params = new HashMap<>();
params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), phone);
        api.submitEntries(params,successCallback,errorListener);
        return;
    }

    /**
     * 未绑定微信时提交登录信息
     */
    public void loginWithCredentials(String title,String url,String category,String email){
        // Does nothing once WeChat is bound. On success the session is replaced through
        // handleLoginResponse; failures are only logged and the caller gets no result.
        if (bindWeixin){
            String simpleName = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfo(simpleName, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        api.submitForm(title, url, category, email, new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                handleLoginResponse(response);
            }
        }, new ApiCallbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                String simpleName = StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logError(simpleName, StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
            }
        });
    }

    public void addPendingListener(UserListener listener){
        // Answers at once if a user is loaded or loading has failed. Otherwise the listener is
        // queued, and because queued listeners are never removed, it hears every later outcome.
        if (userInfo != null) {
            listener.onUserReady(userInfo);
            return;
        }
        if (loginFailed) {
            listener.onUserFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (pendingListeners != null) {
            pendingListeners.add(listener);
        }
    }

    public void setLocalTime(long timeStamp){
        // Zero is ignored. Any other value is persisted, so the constructor restores it on the
        // next start.
        if (timeStamp == 0) {
            return;
        }
        this.ctimeOverride = timeStamp;
        MMKV store =ProcessStorage.getStore(storeName);
        store.encode(sessionTimeKey, this.ctimeOverride);
        return;
    }

    /**
     * Example: override 0 with ctime 1700 returns 1700; override 5 returns 5 regardless of ctime.
     */
    public long getEffectiveTime(){
        return (ctimeOverride >0) ? ctimeOverride : ctime;
    }

    public boolean isBindAli() {
        return bindAli;
    }

    /**
     * Only stores the value passed through UserService; no other method here reads it.
     */
    @Override
    public void setNestedFlag(boolean enabled) {
        this.nestedFlag = enabled;
    }
}
