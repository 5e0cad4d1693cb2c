/*
 * Keeps the signed-in user's profile and user info, loads them over the network through
 * AccountApi, and stores them as JSON in MMKV keyed by channel name. Profile requests are
 * coalesced: callers wait in pendingCallbacks, the requesting flag lets only one request run, and
 * the response or error path drains and clears the queue via ThreadHelper. Both getters read MMKV
 * on first use and then serve the in-memory copy. Login flows pass through LoginProvider, and user
 * id changes are tracked in Sensors and saved to shared preferences.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.IPushService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.beans.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class UserAccountManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile UserAccountManager instance;
    private UserInfo userInfo;
    /**
     * Profile from the last successful fetch or MMKV read; once set, fetchProfile answers from it
     * without a request.
     */
    private CacheRecord cachedProfile;
    /**
     * Callbacks waiting on the in-flight profile request; touched only by fetchProfile and the
     * notify methods.
     */
    private List<ProfileCallback> pendingCallbacks = new ArrayList();
    /**
     * True while a profile request is in flight; set by compareAndSet in fetchProfile and cleared
     * by each notify path before callbacks run.
     */
    private AtomicBoolean requesting;
    private final IPushService pushService;

    private UserAccountManager() {
        this.requesting = new AtomicBoolean(false);
        this.pushService = ComponentManager.Companion.getInstance().pushService();
    }

    public static synchronized void reset() {
        // Only drops the singleton, so the next getInstance builds a manager with an empty cache
        // and queue; a request already sent still calls back into the old instance its lambdas
        // captured.
        if (instance != null) {
            instance = null;
        }
    }
    /**
     * 通知主线程-> 通知错误对象
     */
    private void handleError(VolleyError error) {
        // Routes through ThreadHelper.runOnMainThreadImmediately, the same path the other notify
        // calls use, so the queue is drained in one place.
        ThreadHelper.runOnMainThreadImmediately(() -> this.notifyError(error));
    }

    private void handleResponse(JSONObject response) {
        ThreadHelper.runOnMainThreadImmediately(() -> this.notifyHandleResponse(response));
    }

    private void notifyError(VolleyError error) {
        // Resets the flag first so the next fetchProfile may start a fresh request;
        // error.getMessage() may be null.
        this.requesting.set(false);
        for (ProfileCallback callback : this.pendingCallbacks) {
            if (callback != null) {
                callback.onFailure(error.getMessage());
            }
        }
        this.pendingCallbacks.clear();
    }

    /**
     * Used when the response holds no parseable profile or the request could not be sent; every
     * waiter gets the same decoded message.
     */
    private void notifyFailure() {
        this.requesting.set(false);
        for (ProfileCallback callback : this.pendingCallbacks) {
            if (callback != null) {
                callback.onFailure(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }
        this.pendingCallbacks.clear();
    }


    private void notifyHandleResponse(JSONObject response) {
        // A missing field gives an empty string, which fastjson parses to null, and a null record
        // goes to notifyFailure.
        CacheRecord record = JSON.parseObject(response.optString(StringDecoder.decode(new byte[]{},
                new byte[]{})), CacheRecord.class);
        // Defaults to an empty string and is passed to saveProfile as its channel name, where an
        // empty value falls back to the device channel.
        String userId = response.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}), "");
        if (record == null) {
            notifyFailure();
            return;
        }
        // Saved before the flag is cleared and callbacks run, so a waiter calling getProfile sees
        // the new record.
        saveProfile(userId,record);
        this.requesting.set(false);
        for (ProfileCallback callback : this.pendingCallbacks) {
            if (callback != null) {
                callback.onSuccess(record);
            }
        }
        this.pendingCallbacks.clear();
    }



    private void refreshSession() {
        SensorsTracker.emptyInit();
        ComponentManager.Companion.getInstance().getStatisticsProvider().refresh();
    }

    private void fetchProfile(ProfileCallback callback) {
        // A cached profile answers at once and never touches the queue or the network.
        if (this.cachedProfile != null) {
            if (callback != null) {
                callback.onSuccess(this.cachedProfile);
            }
        } else {
            if (callback != null) {
                // Queued before the flag check, so every caller during an in-flight request gets
                // that request's result.
                this.pendingCallbacks.add(callback);
            }
            // Only the caller that flips the flag from false to true sends the request; for
            // example, three quick calls queue three callbacks but send one request.
            if (this.requesting.compareAndSet(false, true)) {
                try {
                    AccountApi.getInstance().postWithUserInfo(response -> this.handleResponse(response), error -> this.handleError(error));
                } catch (Exception e) {
                    // A throw while sending still clears the flag and fails every queued callback,
                    // so waiters are not left hanging.
                    ThreadHelper.runOnMainThreadImmediately(() -> this.notifyFailure());
                }
            }
        }
    }

    public static UserAccountManager getInstance() {
        // Double-checked locking; the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                if (instance == null) {
                    instance = new UserAccountManager();
                }
            }
        }
        return instance;
    }

    private void saveProfile(String channelName, CacheRecord record) {
        // Sets the in-memory copy first, then tags Sensors with the user id and writes the JSON to
        // MMKV.
        cachedProfile = record;
        //设置用户ID
        SensorsTracker.setProfileProperty(record.userId);
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String info = JSON.toJSON(record).toString();
        // The key is a decoded prefix plus Md5Utils.hashString of channelName, and an empty value
        // is first replaced by the device channel name.
        if (TextUtils.isEmpty(channelName)) {
            channelName = DeviceInfoHelper2.getChannelName(DebugConfig.isDebug());
        }
        mmkv.putString(StringDecoder.decode(new byte[]{},
                new byte[]{}) + Md5Utils.hashString(channelName), info);
    }

    private void saveUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String info = JSON.toJSON(this.userInfo).toString();
        // Unlike saveProfile, the suffix is String.hashCode of the channel name, for example "a"
        // gives "97", and longer names can give a negative number.
        String channelName = DeviceInfoHelper2.getChannelName(DebugConfig.isDebug());
        mmkv.putString(StringDecoder.decode(new byte[]{},
                new byte[]{}) +
                channelName.hashCode(), info);
    }

    /**
     * Empty hook; syncSettings passes the stored settings id here, possibly null after the retry.
     */
    public void onSettingsLoaded(String id) {
    }

    /**
     * 同步设置[ 设置,配置 ]
     */
    public void syncSettings() {
        try {
            String settingsId = SharedPrefsHelper.getAppPrefs(AppHelper.getApp()).getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}), null);
            //如果已有值则直接处理,否则等待2秒后再读取一次
            if (!TextUtils.isEmpty(settingsId)) {
                onSettingsLoaded(settingsId);
            } else {
                // Retries once after 2000 ms and passes on whatever is read then, possibly null.
                ThreadHelper.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String cacheId = SharedPrefsHelper.getAppPrefs(AppHelper.getApp()).getString(StringDecoder.decode(new byte[]{},
                                new byte[]{}), null);
                        onSettingsLoaded(cacheId);
                    }
                }, 2000L);
            }
        } catch (Exception e) {
            // Any exception while reading preferences is only printed.
            e.printStackTrace();
        }
    }

    public void updateUserId(String userId) {
        // Null is ignored entirely, while an empty id skips tracking but is still written.
        if (userId == null) {
            return;
        }
        String currentId = ComponentManager.Companion.getInstance().getAccountProvider().getUserId();
        // The Sensors event carrying the new id is tracked only when it differs from the account
        // provider's current id.
        if (!TextUtils.isEmpty(userId) && !userId.equals(currentId)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
                SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharedPrefsHelper defaultPrefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        // Stored and committed on every non-null call, even when the id is unchanged.
        defaultPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
        defaultPrefs.commitChanges();
    }

    public void requestProfile(ProfileCallback callback) {
        // Hands fetchProfile to ThreadHelper.runOnMainThread, the helper family the notify methods
        // also use, so queue access stays on one path.
        ThreadHelper.runOnMainThread(() -> this.fetchProfile(callback), false);
    }

    public CacheRecord getProfile() {
        // Lazy load: tries the MD5-suffixed key first, then the hashCode-suffixed key. A miss on
        // both leaves the field null, so the next call reads MMKV again.
        if (this.cachedProfile == null) {
            String channel = DeviceInfoHelper2.getChannelName(DebugConfig.isDebug());
            MMKV mmkv = MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.cachedProfile = JSON.parseObject(mmkv.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + Md5Utils.hashString(channel), null), CacheRecord.class);
            if (this.cachedProfile == null) {
                this.cachedProfile = JSON.parseObject(mmkv.getString(StringDecoder.decode(new byte[]{},
                        new byte[]{}) + channel.hashCode(), null), CacheRecord.class);
            }
        }
        return this.cachedProfile;
    }

    public void authorizeAlipay(Context context, final AlipayAuthCallback callback) {
        // Passes each outcome of LoginProvider.startPhoneLogin to the caller's callback unchanged;
        // that callback is used without a null check.
        LoginProvider.getInstance().startPhoneLogin(context, new AlipayAuthCallback() {

            @Override
            public void onSuccess(AlipayAuthBean alipayAuthBean) {
                callback.onSuccess(alipayAuthBean);

            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    public void loadUserInfo(ConfigCallback onUserInfoCallback) {
        try {
            // Unlike profile requests, each call sends its own token request with nothing
            // coalesced; network errors reach the callback through ThreadHelper.
            AccountApi.getInstance().postTokenRequest(response -> this.handleConfigResponse(onUserInfoCallback, response), error -> {
                if(onUserInfoCallback != null){
                    ThreadHelper.runOnMainThreadImmediately(() -> onUserInfoCallback.onFailure(error.getMessage()));
                }
            });
        } catch (Exception e) {
            // A throw while sending fails the callback directly on the calling thread, not through
            // ThreadHelper.
            e.printStackTrace();
            if (onUserInfoCallback != null) {
                onUserInfoCallback.onFailure(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }
    }

    private void handleConfigResponse(ConfigCallback onUserInfoCallback, JSONObject response) {
        //解析成用户信息对象
        UserInfo info = JSON.parseObject(response.optString(StringDecoder.decode(new byte[]{},new byte[]{})), UserInfo.class);
        // A missing or unparseable field gives null and a failure with a decoded message.
        if(info == null){
            if(onUserInfoCallback != null){
                ThreadHelper.runOnMainThreadImmediately(() -> onUserInfoCallback.onFailure(StringDecoder.decode(new byte[]{},
                        new byte[]{})));
            }
        }else{
            //保存至内部存储
            saveUserInfo(info);
            // Saved before success is posted, so getUserInfo already returns the new value inside
            // the callback.
            if(onUserInfoCallback != null){
                ThreadHelper.runOnMainThreadImmediately(() -> onUserInfoCallback.onSuccess(info));
            }
        }

    }

    public void authorizeThirdParty(Context context, final DownloadCallback callback) {
        // Same pass-through as authorizeAlipay, but for LoginProvider.startLogin; the callback
        // must not be null.
        LoginProvider.getInstance().startLogin(context, new DownloadCallback() {

            @Override
            public void onFinished(AccountParams accountParams) {
                callback.onFinished(accountParams);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    public UserInfo getUserInfo() {
        // Read from MMKV under the decoded prefix plus the channel name's hashCode; stays null if
        // nothing is stored, so later calls read again.
        if (this.userInfo == null) {
            String channel = DeviceInfoHelper2.getChannelName(DebugConfig.isDebug());
            MMKV mmkv = MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.userInfo = JSON.parseObject(mmkv.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + channel.hashCode(), null), UserInfo.class);
        }
        return this.userInfo;
    }

    /**
     * Receives loadUserInfo's outcome: the parsed UserInfo on success, or a message on failure,
     * which may be null for network errors.
     */
    public interface ConfigCallback {
        void onSuccess(UserInfo userInfo);

        void onFailure(String msg);
    }
}
