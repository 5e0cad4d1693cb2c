package com.syvetor.basis.componentprovider.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.componentprovider.IActivityProvider;
import com.syvetor.basis.componentprovider.IAppStateProvider;
import com.yao.guang.debugtools.model.DebugModel;

import org.json.JSONObject;

import java.util.HashSet;

import unnamed.Action;
import unnamed.CompletionHandler2;
import unnamed.DrawerItem;
import unnamed.HomeCard;
import unnamed.PageRequest;
import unnamed.PermissionCheckListener;
import unnamed.ResultCallback3;
import unnamed.SplashInvisibleListener;

/**
 * The main business module, routed at "/main_business/service/main": the launch screen's start-up steps; it is told
 * when the app comes to the foreground or goes to the background.
 */
public interface IMainBusinessService extends IProvider, IAppStateProvider, IActivityProvider {

    void onLaunchActivityCreate(Activity activity);

    void checkStartupPermissions(Activity activity, Runnable runnable);

    boolean isNoNeedSplashScreen();

    void onSplashActivityResult(int requestCode, int resultCode, Intent data);

    /** The module's own group of the debug panel, null when it has none. */
    DebugModel getDebugModel();

    // The application's life (MainApplication).
    void onAppInit();

    void onAppCreate();

    void onAppTerminate();

    void onPrivacyAgreed();

    /** Starts the step counter again (and the battery monitor) once the user has agreed. */
    void restartStepCounter();

    void startLocation();

    void resetSensors();

    // The launch screen.
    void onSplashActivityCreate(Activity activity);

    boolean shouldSkipSplashAd();

    Boolean isSplashAdForced();

    void onSplashAdTimeout(JSONObject response);

    void onSplashAdFinished(JSONObject response);

    void onSplashAdFailed(JSONObject response);

    void onSplashAdSkipped(JSONObject response);

    /** Called when the launch screen closes, null when nothing waits for it. */
    ResultCallback3<Boolean> getSplashCloseCallback();

    /** Takes over the launch screen's closing while the start-up permission flow runs; false when it doesn't. */
    boolean hookOnSplashScreenInVisible(HashSet<CompletionHandler2> handlers, HashSet<SplashInvisibleListener> listeners);

    // The main screen (MainActivity).
    void onMainCreate(Activity activity, Bundle savedInstanceState);

    void onMainActivityStart(Activity activity);

    void onMainResume();

    void onMainPause();

    void onMainNewIntent(Activity activity, Intent intent);

    void onMainActivityResult(int requestCode, int resultCode, Intent data);

    void onMainActivityFinish(Activity activity);

    void onMainDestroy(Activity activity);

    void onMainToWeb(boolean isShowSetting, boolean isShowCreate);

    void onDrawerItemClick(DrawerItem item);

    /** The home page's fragment, made at once; null when it is loaded through {@link #loadHomeFragment}. */
    LayoutBaseFragment createHomeFragment(PageRequest pageRequest);

    void loadHomeFragment(Activity activity, PageRequest pageRequest, FragmentCallback callback);

    HomeCard getHomeCard();

    String getHomeUrl();

    Action getPendingAction();

    // Permissions.
    void checkMustPermission(PermissionCheckListener listener);

    void requestPermission(Activity activity, Runnable onAllow, Runnable onDeny);

    // Configuration.
    /** Reads the user group test configuration of a server answer into UserGroupTestManager. */
    void parseUserGroupConfig(JSONObject response);

    void onConfigLoaded(JSONObject response);

    boolean isKeyEnabled(String key);

    boolean needShowAgreement();

    void setCancelable(boolean cancelable);

    boolean isStepEnabled();

    boolean isVipUser();

    boolean isNewUser();

    boolean isAuditMode();

    boolean isTargetChannel();

    boolean isLockScreenEnabled();

    Boolean isInterstitialForced();

    String getChannelName();

    /** Hands the home page's fragment over once it is loaded. */
    interface FragmentCallback {
        void onFragmentLoaded(LayoutBaseFragment fragment);
    }
}
