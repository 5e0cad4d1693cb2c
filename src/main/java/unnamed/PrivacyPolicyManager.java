/*
 * Holds the privacy-agreement state for the ad SDK as a lazily created singleton and decides
 * whether a privacy dialog must appear before ads may be requested. checkPrivacy picks one path:
 * hand off to SessionGuard while a logout prompt is showing, finish at once if the policy was
 * denied earlier, or show the dialog now or after ConfigManager has fetched a config. The denial
 * flag and the config URL are kept in PrefStore and reloaded by the constructor, while the agreed
 * flag exists only in memory. Revoking ends in clearing stored values, finishing all activities
 * and exiting the process.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.pack.activity.LogoutTipActivity;
import com.yao.guang.pack.dialog.PrivacyPolicyDialog;
import com.yao.guang.pack.dialog.PrivacyPolicyVChangeDialog;
import com.yao.guang.pack.dialog.RevokePrivacyPolicyDialog;

import org.json.JSONObject;

/**
 * 隐私协议管理
 */
public class PrivacyPolicyManager {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private volatile static PrivacyPolicyManager instance = null;
    private PrefStore prefs;
    private ConfigManager adSettings;
    /**
     * Not persisted; starts false in each process.
     */
    private boolean privacyAgreed = false;
    private String configUrl;
    private String policyUrl;
    /**
     * Loaded from prefs in the constructor; markPolicyDenied sets it and stores it.
     */
    private boolean policyDenied;

    private PrivacyPolicyManager() {
        adSettings = ConfigManager.getInstance();
        Application application = AdSdk.getApplication();
        // AdSdk.getApplication must already be available when getInstance is first called.
        prefs = new PrefStore(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        policyDenied = prefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        configUrl = prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static PrivacyPolicyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyPolicyManager.class) {
                if (instance == null) {
                    instance = new PrivacyPolicyManager();
                }
            }
        }
        return instance;
    }

    private void logoutAndExit(Activity activity) {
        // Resets two stored values, a flag to false and a string to null, before the process ends.
        prefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        prefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        LogoutTipActivity.logoutOperating(activity);
        SessionGuard.getInstance().setLogoutShown(false);
        SessionGuard.getInstance().releaseActivity(false);
        // 关闭所有页面
        ActivityUtils.finishAllActivities();
        // 退出应用程序
        ThreadHelper.postToMainDelayed(() -> System.exit(0), 100L);
    }

    private void markPolicyDenied() {
        policyDenied = true;
        prefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    /**
     * 显示隐私协议
     */
    private void showPrivacyDialog(Activity activity, ActivityCallback tracker) {
        // When the login check answers true, the activity is bound to SessionGuard instead; when
        // it answers false, the privacy dialog is shown.
        SessionGuard.getInstance().requestLogin(new LoginCallback2() {
            @Override
            public void onLoginResult(boolean canShowLogin) {
                if (canShowLogin) {
                    SessionGuard.getInstance().bindActivity(activity, tracker);
                } else {
                    PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
                    // The tracker gets state 0 when the dialog appears. The first dialog action
                    // records denial, sets agreed to false with a config refresh, reports state 1
                    // and finishes the tracker. The second action only reports state 2.
                    tracker.notifyState(0);
                    dialog.show(() -> {
                        markPolicyDenied();
                        setPrivacyAgreed(false, true);
                        tracker.notifyState(1);
                        tracker.onDone();
                    }, () -> tracker.notifyState(2));
                }
            }

            @Override
            public void onLoginCancel() {
            }
        });
    }

    /**
     * 显示撤回隐私协议弹窗
     */
    public void showRevokeDialog(Activity activity) {
        // The first action does nothing. The second runs the host's onDismiss callback if one is
        // set, then logs out and exits.
        RevokePrivacyPolicyDialog.show(activity, () -> {

        }, new Runnable() {
            @Override
            public void run() {
                AdConfig4 config = AdSdk.getConfig();
                if (config != null && config.getAdCallback() != null) {
                    config.getAdCallback().onDismiss();
                }
                logoutAndExit(activity);
            }
        });
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    /**
     * 是否需要请求隐私协议
     */
    public boolean needsPrivacyDialog() {
        // Returns false when the stored config id matches an entry of the source list; otherwise
        // returns whether maxShow is 0. With no config it returns true. Example: source list
        // ["a","b"] with config "b" gives false.
        AdConfig4 config = AdSdk.getConfig();
        if (config != null) {
            if (config.getSourceList() != null && !TextUtils.isEmpty(adSettings.getConfigJson())) {
                for (String id : config.getSourceList()) {
                    if (adSettings.getConfigJson().equals(id)) {
                        return false;
                    }
                }
            }
            return config.getMaxShow() == 0;
        }
        return true;
    }

    /**
     * 请求并提示隐私协议
     */
    public void checkPrivacy(final Activity activity, ActivityCallback tracker) {
        // The logout prompt is checked before the denial flag, so a bound logout flow takes
        // precedence over finishing early.
        if (SessionGuard.getInstance().isLogoutShown()) {
            SessionGuard.getInstance().bindActivity(activity, tracker);
            return;
        }
        if (policyDenied) {
            tracker.onDone();
            return;
        }
        // With configs already set, the dialog shows at once and BlackBoxManager.recordTimestamp
        // is called with 2000.
        if (AdSdk.getConfig().isHasConfigs()) {
            //已经设置广告配置，弹出隐私协议
            showPrivacyDialog(activity, tracker);
            BlackBoxManager.recordTimestamp(2000L);
            return;
        }
        //等待异步请求config，确定需要弹出隐私协议的情况下才执行弹出
        if (!TextUtils.isEmpty(adSettings.getConfigJson())) {
            // If a config id is stored, the only case without a dialog is a needed dialog while
            // the local switch is off: that case records denial and finishes.
            if (needsPrivacyDialog()) {
                //需要隐私协议
                if (!adSettings.isLocalEnabled()) {
                    //开关关闭停止请求广告
                    markPolicyDenied();
                    tracker.onDone();
                    return;
                }
                showPrivacyDialog(activity, tracker);
            } else {
                showPrivacyDialog(activity, tracker);
            }
        } else {
            // If no config is stored yet, the decision waits for ConfigManager. A needed dialog
            // whose request failed records denial; every other result shows the dialog.
            adSettings.requestConfig(new AdLoadCallback2() {
                @Override
                public void onResult(AdResult2 result) {
                    if (needsPrivacyDialog()) {
                        if (result.isSuccess()) {
                            showPrivacyDialog(activity, tracker);
                        } else {
                            markPolicyDenied();
                            tracker.onDone();
                        }
                    } else {
                        showPrivacyDialog(activity, tracker);
                    }
                }
            }, false);
        }
    }

    /**
     * 拉取远程配置
     */
    public void fetchRemoteConfig(Activity activity) {
        // Task 1 is marked complete before the request is sent; request errors are ignored.
        TaskManager.completeTask(1);
        RemoteApiClient2.getInstance().requestJson(configUrl, response -> applyRemoteConfig(activity, response), error -> {
        });
    }

    private void applyRemoteConfig(Activity activity, JSONObject response) {
        // optString yields an empty string for a missing key, so the field and the stored value
        // are overwritten even when the response lacks the URL.
        boolean isPolicyVersionChange = response.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        String configUrl = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String policyUrl = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.configUrl = configUrl;
        //判断协议版本是否变化
        if (isPolicyVersionChange) {
            PrivacyPolicyVChangeDialog.show(activity, policyUrl);
        }
        prefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), configUrl);
    }

    public void setPrivacyAgreed(boolean privacyAgreed, boolean updateCfg) {
        // Only a change from agreed to not agreed counts. true→false notifies the tracker and the
        // reporter, while false→true only updates the field.
        boolean statusChange = this.privacyAgreed && !privacyAgreed;
        this.privacyAgreed = privacyAgreed;
        if (statusChange) {
            EventTracker.getInstance().setInitialized(privacyAgreed);
            EventReporter2.getInstance(AdSdk.getApplication()).flushQueue(privacyAgreed);
            // A config refresh is requested only when the caller asks for it and the local switch
            // is off.
            if (updateCfg && !ConfigManager.getInstance().isLocalEnabled()) {
                ConfigManager.getInstance().requestConfig(new AdLoadCallback2() {
                    @Override
                    public void onResult(AdResult2 result) {
                    }
                }, true);
            }
        }
    }

    /**
     * 判断是否允许请求广告
     */
    public boolean canRequestAd(AdResult2 adResult) {
        // Denial always blocks. Otherwise, when the dialog is required, the result's success
        // decides; when it isn't, requests are allowed.
        if (policyDenied) {
            return false;
        }
        //是否需要隐私协议
        if (needsPrivacyDialog()) {
            return adResult.isSuccess();
        }
        return true;
    }

    public boolean isPolicyDenied() {
        return policyDenied;
    }


    public String getPolicyUrl() {
        // Re-read from prefs on each call. If it is empty, the Session default is stored so later
        // calls find it.
        policyUrl = prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(policyUrl)) {
            policyUrl = Session.getDefaultPolicyUrl();
            prefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), policyUrl);
        }
        return policyUrl;
    }


    public int getPolicyVersion() {
        // Always returns 0.
        return 0;
    }
}
