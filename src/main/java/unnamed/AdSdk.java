package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.yao.guang.adcore.core.managers.ProcessLifecycleObserver;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.log.LogConfigE;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.convert.Convert;
import com.yao.guang.pack.activity.LogoutTipActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSdk {

    private static boolean initialized;
    private static boolean initializing;
    private static ResponseListener listener;
    private static AdConfig4 config;
    private static boolean debugEnabled;
    private static TokenInfo tokenInfo;
    private static String channel;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static String deviceId;

    private static Application application;
    private static ParamBuilder paramBuilder = new ParamBuilder();
    private static String pendingUserId = null;

    private AdSdk() {
    }

    /**
     * Report event.
     * 上报事件。
     *
     * @param eventName Event name. 事件名称。
     * @param jsonObject Event data. 事件数据。
     */
    public static void reportEvent(String eventName, JSONObject jsonObject) {
        if (!isInitializing() && !isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        EventTracker.getInstance().onEventWithData(eventName, jsonObject);
    }

    /**
     * Increment the show counter.
     * 增加展示计数。
     */
    public static void flush() {
        ShowCounter.getInstance().incrementShowCount();
    }

    /**
     * Open a webpage with a URL.
     * 打开指定地址的网页。
     *
     * @param context Context. 上下文对象。
     * @param url URL address to open. 需要打开的网址。
     */
    public static void openWebPage(Context context, String url) {
        PushDispatcher.handleMessage(context, url);
    }

    /**
     * Get the channel ID.
     * 获取渠道 ID。
     *
     * @param context Context. 上下文对象。
     * @return Channel ID. 渠道 ID。
     */
    public static String getChannelId(Context context) {
        String channel = config != null ? config.getSubtitle() : null;

        if (context != null) {
            if (isDebugMode()) {
                String localChannel = AdSdkBridge.readDefaultConfig();
                if (localChannel != null) {
                    channel = localChannel;
                }
            }
            if (TextUtils.isEmpty(channel)) {
                channel = ChannelHelper2.getChannel(context);
            }
        }

        if (TextUtils.isEmpty(channel)) {
            channel = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return channel;
    }

    /**
     * Debug mode switch.
     * 调试模式开关。
     *
     * @return Debug mode. 调试模式。
     */
    public static boolean isDebugMode() {
        if(config == null){
            return false;
        }
        return config.isEnabled();
    }

    /**
     * Report advertisement event.
     * 上报广告事件。
     *
     * @param setting Ad event data. 广告事件数据。
     */
    public static void reportAdEvent(JSONObject setting) {
        if (!isInitializing() && !isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        EventTracker.getInstance().postWithCallback(setting, null, null);
    }

    /**
     * Preload advertisement resources.
     * 预加载广告资源。
     */
    public static void preloadAds() {
        checkInitialized();
        config.getAdFormat().execute();
    }

    /**
     * Report custom log data.
     * 上报自定义日志数据。
     *
     * @param data Log data. 日志数据。
     */
    public static void reportLog(JSONObject data) {
        if (!isInitializing() && !isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        EventTracker.getInstance().mergeProperties(data);
    }

    /**
     * Get session token.
     * 获取会话令牌。
     *
     * @return Session token. 会话令牌。
     */
    public static String getSessionToken() {
        checkInitialized();
        return config.getAppKeyAlt();
    }

    /**
     * Set response listener.
     * 设置响应监听器。
     *
     * @param responseListener Response listener. 响应监听器。
     */
    public static void setListener(ResponseListener responseListener) {
        listener = responseListener;
        ServiceLocator.getService(LoginPayApi.class).addListener(listener);
    }

    private static boolean isProcessAllowed(Application application) {
        boolean isAllowed = true;
        try {
            String processName = getProcessName();
            if (processName != null) {
                String packageName = processName.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (StringDecoder.decode(new byte[]{},
                                new byte[]{})
                        .contains(packageName)) {
                    isAllowed = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAllowed;
    }

    /**
     * Get configuration parameters.
     * 获取配置参数。
     *
     * @return Configuration parameters. 配置参数。
     */
    public static AdConfig4 getConfig() {
        return config;
    }

    /**
     * Debug mode flag.
     * 调试模式标志。
     *
     * @return Debug mode flag. 调试模式标志。
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Show advertisement, start the whole process from login to advertisement.
     * 显示广告，从登录到广告启动全流程操作。
     *
     * @param activity Activity. 活动对象。
     * @param publicLoginCallback Login callback. 登录回调。
     */
    public static void showAd(Activity activity, LoginCallback2 publicLoginCallback) {
        if (!isInitializing() && !isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        TaskManager.completeTask(0);
        SessionGuard.getInstance().requestLogin(publicLoginCallback);
    }

    /**
     * Refresh user information.
     * 刷新用户信息。
     */
    public static void refreshUserInfo() {
        UserService userService = ServiceLocator.getService(UserService.class);
        if (userService == null) {
            return;
        }
        UserInfo userInfo = userService.getUserInfo();
        if (userInfo != null) {
            return;
        }
        fetchUserInfo();
    }

    /**
     * Show rewarded advertisement.
     * 显示激励广告。
     *
     * @param activity Activity. 活动对象。
     * @param callback Callback. 回调。
     */
    public static void showRewardAd(Activity activity, ActivityCallback callback) {
        PrivacyPolicyManager.getInstance().checkPrivacy(activity, callback);
    }

    /**
     * Get the device identifier.
     * 获取设备标识符。
     *
     * @param context Context. 上下文对象。
     * @return Device identifier. 设备标识符。
     */
    public static String getDeviceIdentity(Context context) {
        String deviceId = getParamCache().build();
        if(TextUtils.isEmpty(deviceId)){
            deviceId = DeviceInfoUtils2.getUniqueId(context);
        }
        return deviceId;
    }

    /**
     * Get stored time.
     * 获取记录的时间。
     *
     * @param key Storage key. 存储键。
     * @return Stored time.记录的时间。
     */
   public static long getStoredLong(String key) {
        return PermissionManager.getInstance().getRecordedTime(key);
    }

    /**
     * Get access token.
     * 获取访问令牌。
     *
     * @return Access token.访问令牌。
     */
    public static String getAccessToken() {
        QueryService queryService = ServiceLocator.getService(QueryService.class);
        if (queryService == null) {
            return null;
        }
        return queryService.getAccessToken();
    }

    /**
     * Send event to each advertisement provider.
     * 发送事件到每个广告提供商。
     *
     * @param activity Activity. 活动对象。
     */
    public static void dispatchActivityEvent(Activity activity) {
        checkInitialized();
        List<AbstractLoader> sources = AdSourceManager.getInstance().getAllSources();
        for (int i = 0; i < sources.size(); i++) {
            sources.get(i).onActivityShown(activity);
        }
    }

    /**
     * Log details.
     * 记录详细信息。
     *
     * @param classObj Class. 类。
     * @param methodName Method name. 方法名。
     * @param description Description. 描述。
     * @param i Number. 数字。
     */
    public static void logDetail(String classObj, String methodName, String description, String i) {
        EventReporter3.reportStrings(classObj, methodName, description, i);
    }

    /**
     * Sync data.
     * 同步数据。
     */
    public static void syncData() {
        if (!isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        AdPreloadManager.getInstance().resumeQueue();
    }

    /**
     * Initialize.
     * 初始化。
     *
     * @param application Application instance. 应用实例。
     * @param isDebug Debug mode. 调试模式。
     */
    public static void init(Application application, boolean isDebug) {
        initWithFlags(application, isDebug, true);
    }

    /**
     * Post event.
     * 发送事件。
     *
     * @param type Event type. 事件类型。
     * @param id Event id. 事件 id。
     */
    public static void postEvent(String type, String id) {
        EventBus.getDefault().post(new EventMessage(0, new EventPayload(type, id)));
    }

    /**
     * Check whether the SDK is initialized.
     * 检查 SDK 是否已初始化。
     *
     * @return Whether the SDK is initialized. 是否已初始化。
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Perform login operation.
     * 执行登录操作。
     *
     * @param context Context. 上下文对象。
     * @param listener Login result callback. 登录结果回调。
     */
    public static void login(Context context, ResponseListener listener) {
        ServiceLocator.getService(LoginPayApi.class).login(context, MODE_ONE, listener);
    }

    private static void initSdkComponents() {
        Utils.init(application);
        MMKV.initialize(application);
        if (isDebugMode()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }
        ServiceLocator.init(application);
        LogConfigE[] configs = config.getConfigs();
        if (configs == null) {
            // Use the default configuration.
            // 使用默认配置。
            LogConfigE[] defaultConfigs = AdSdkBridge.getLogConfigs();
            LogFilter.getInstance().setConfigs(defaultConfigs);
        } else {
            LogFilter.getInstance().setConfigs(configs);
        }
        boolean shouldRegister = isMainProcess(application);
        if (shouldRegister) {
            ActivityLifecycleTracker2 lifecycleCallbacks = new ActivityLifecycleTracker2(
                    config);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(AdClickTracker.getInstance());
            AdConfigManager2.getInstance()
                    .init(application);
        }
        EventReporter2.getInstance(application)
                .uploadLogs();

        if (shouldRegister && config != null) {
            if (config.isAppInfoReportEnabled()) {
                application.registerActivityLifecycleCallbacks(new AppLifecycleTracker());
                DeviceInfoCollector.sendAppInfo();
                DeviceInfoCollector.sendDeviceInfo();
            }
        }
        if (config != null) {
            AppLogger.setEnabled(config.isEnabled());
        }

        BootstrapHelper.init(application);
        CacheMonitorController cacheMonitorController = new CacheMonitorController();

        cacheMonitorController.register2();

        AdConfigManager3.getInstance().init();

        PrivacyConfigLoader.cachePrivacyCategory(config.getExtra());

    }

    /**
     * Check if the user is logged in, that is, whether the token information is not empty.
     * 检查用户是否已登录，即token 信息是否为不为空。
     * @return is logged in.
     * 是否已登录
     */
    public static boolean hasAccessToken() {
        return tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getToken());
    }

    /**
     * Request load advertisement.
     * 请求加载广告。
     *
     * @param i Advertisement ID. 广告 ID。
     * @param iCallback Load callback. 加载回调。
     */
    public static void loadAd(int i, LoadCallback iCallback) {
        AdCacheMonitor.addLoadCallback(i, iCallback);
    }

    /**
     * Register advertisement callback.
     * 注册广告回调。
     *
     * @param callback Advertisement callback. 广告回调。
     */
    public static void registerAdCallback(AdLoadCallback2 callback) {
        ConfigManager.getInstance().requestConfig(callback, false);
    }

    /**
     * Check if the splash ad is ready.
     * 检查开屏广告是否准备好。
     *
     * @return Whether the splash ad is ready. 开屏广告是否准备好。
     */
    public static boolean isAdReady(AdResult2 result) {
        return PrivacyPolicyManager.getInstance().canRequestAd(result);
    }

    /**
     * Record splash ad display request.
     * 记录开屏广告显示请求。
     *
     * @param s Advertisement ID. 广告 ID。
     * @param result Display callback. 显示回调。
     */
    public static void requestAd(String s, SettingCallback result) {
        ConfigManager.getInstance().submitUserSetting(s, result);
    }

    /**
     * Get configuration parameters.
     * 获取配置参数。
     *
     * @return Configuration parameters. 配置参数。
     */
    @Nullable
    public static FlagProvider getAdConfig() {
        if (!initialized) {
            return null;
        }
        AdConstants2 service = ServiceLocator.getService(AdConstants2.class);
        if (service == null) {
            return null;
        }
        return service;
    }

    /**
     * Set user ID.
     * 设置用户 ID。
     *
     * @param s User ID. 用户 ID。
     */
    public static void setUserId(String s) {

        if (!initialized) {
            pendingUserId = s;
            return;
        }

        checkInitialized();
        if (TextUtils.isEmpty(s)) {
            return;
        }

        if(config!= null){
            config.setAppKey(s);
        }
        RequestManager2.getInstance(application).sendPayload(s);
    }

    /**
     * Show ad with callback.
     * 显示带回调的广告。
     *
     * @param i Ad ID. 广告 ID。
     * @param callback Display callback. 显示回调。
     */
    public static void showAdWithCallback(int i, ConfigCallback callback) {
        ConfigManager.getInstance().loadConfigAsync(i, callback);
    }

    /**
     * Get the process name.
     * 获取进程名称。
     *
     * @return Process name. 进程名称。
     */
    public static String getProcessName() {
        return getDeviceId(application);
    }

    /**
     * Append parameter.
     * 追加参数。
     *
     * @param deviceId Parameter key-value pair. 参数键值对。
     * @return Parameter builder. 参数构建器。
     */
    public static ParamBuilder withParam(String deviceId) {
        paramBuilder.add(deviceId);
        return paramBuilder;
    }

    /**
     * Get version code.
     * 获取版本代码。
     *
     * @return Version code. 版本代码。
     */
    public static int getVersionCode() {
        return 30042;
    }

    /**
     * Get the current Activity.
     * 获取当前 Activity。
     *
     * @return Current Activity. 当前 Activity。
     */
    public static Activity getTopActivity() {
        return ActivityLifecycleTracker2.getCurrentActivity();
    }

    /**
     * Check whether initialization is in progress.
     * 检查是否正在初始化。
     *
     * @return Whether initialization is in progress. 是否正在初始化。
     */
    public static boolean isInitializing() {
        return initializing;
    }

    /**
     * Get application channel.
     * 获取应用渠道。
     *
     * @return Application channel. 应用渠道。
     */
    public static String getAppChannel() {
        return getChannelId(application);
    }

    /**
     * Get the splash ad type.
     * 获取开屏广告类型。
     *
     * @return Splash ad type. 开屏广告类型。
     */
    public static int getSplashType() {
        checkInitialized();
        return config.getFallbackId();
    }

    /**
     * Report performance data.
     * 上报性能数据。
     *
     * @param eventElapsed Performance data. 性能数据。
     */
    public static void reportPerformance(JSONObject eventElapsed) {
        if (!isInitializing() && !isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        EventTracker.getInstance().sendRaw(eventElapsed);
    }

    /**
     * Update configuration parameters.
     * 更新配置参数。
     *
     * @param config Configuration parameters. 配置参数。
     */
    public static void setConfig(AdConfig4 config) {
        AdSdk.config = config;
    }

    /**
     * Get network state.
     * 获取网络状态。
     *
     * @return Network state. 网络状态。
     */
    public static NetworkMonitor getNetworkState() {
        return NetworkMonitor.getInstance();
    }

    /**
     * Bind Activity.
     * 绑定 Activity。
     *
     * @param activity Activity. 活动对象。
     */
    public static void bindActivity(Activity activity) {
        PrivacyPolicyManager.getInstance().showRevokeDialog(activity);
    }

    /**
     * Get device ID.
     * 获取设备 ID。
     *
     * @param context Context. 上下文对象。
     * @return Device ID. 设备 ID。
     */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PackageUtils.getProcessName(context);
        }
        return deviceId;
    }

    /**
     * Update user information.
     * 更新用户信息。
     *
     * @param context Context. 上下文对象。
     */
    public static void refreshAd(Context context) {
        if (!isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        LogoutManager.getInstance(context).requestConfig(null, null);
    }

    /**
     * Point registration.
     * 点位注册。
     *
     * @param value Registration name. 注册名称。
     */
   public static void setStoredString(String value) {
        PermissionManager.getInstance().recordRequest(value);
    }

    /**
     * Get the advertisement provider.
     * 获取广告提供商。
     *
     * @return Advertisement provider. 广告提供商。
     */
    public static String getSdkSource() {
        if (config != null) {
            return config.getSourceId();
        }
        return "";
    }

    /**
     * Show advertisement logout process.
     * 显示广告注销流程。
     *
     * @param activity Activity. 活动对象。
     */
    @Deprecated
    public static void showLegacyAd(Activity activity) {
        if (!isInitializing() && !isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        LogoutManager.getInstance(activity).showLogoutTip(activity);
    }

    /**
     * Update the platform ID.
     * 更新平台 ID。
     *
     * @param txId Platform ID. 平台 ID。
     */
    public static void setAdType(int txId) {
        ConfigManager.getInstance().handleNetworkStateAsync(txId);
    }

    /**
     * Get user ID.
     * 获取用户 ID。
     *
     * @return User ID. 用户 ID。
     */
    public static String getUserId() {
        UserService userService = ServiceLocator.getService(UserService.class);
        if (userService != null) {
            UserInfo userInfo = userService.getUserInfo();
            if (userInfo != null) {
                return userInfo.getUserId();
            }
        }
        return null;
    }

    private static void applyPendingUserId() {
        if (!TextUtils.isEmpty(pendingUserId)) {
            setUserId(pendingUserId);
            pendingUserId = null;
        }
    }

    /**
     * Set user token information.
     * 设置用户令牌信息。
     *
     * @param runId User ID. 用户 ID。
     * @param currentThreadId Thread ID. 线程 ID。
     */
    public static void setTokenInfo(String runId, long currentThreadId) {
        tokenInfo = new TokenInfo(runId, currentThreadId);
    }

    /**
     * Set user tag.
     * 设置用户标签。
     *
     * @param s User tag. 用户标签。
     */
    public static void setUserTag(String s) {
        EventReporter2
                .getInstance(application)
                .reportEventWithPending(s);
    }

    /**
     * Show settings interface.
     * 显示设置界面。
     *
     * @param activity Activity. 活动对象。
     */
    public static void showSettings(Activity activity) {
        PrivacyPolicyManager.getInstance().fetchRemoteConfig(activity);
    }

    /**
     * Get response listener.
     * 获取响应监听器。
     *
     * @return Response listener. 响应监听器。
     */
    public static ResponseListener getListener() {
        return listener;
    }

    /**
     * Build the device report info.
     * 构建设备上报信息。
     */
    public static JSONObject buildReportInfo() {
        JSONObject jSONObject = new JSONObject();
        String uniqueId;
        try {
            uniqueId = DeviceInfoUtils2.getUniqueId(application);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    config.getAppKey());
            jSONObject.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
            return jSONObject;
        }
        try {
            String encoded = !TextUtils.isEmpty(uniqueId) ? Base64Codec2.encodeString(uniqueId) : "";
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encoded);
            String converted = !TextUtils.isEmpty(uniqueId) ? Convert.encrypt(uniqueId) : "";
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), converted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Sign the request body.
     * 对请求体签名。
     *
     * @return Signature. 签名。
     */
    public static String signBody(@NonNull String jsonString) {

        return Convert.signRequestBody(jsonString);
    }

    private static void initAsync(Application application){
        ThreadHelper.runOnWorkerPool(() -> {
            if (config != null && config.isCacheEnabled()) {
                startSession();
            }
            if (config != null && config.isPreload()) {
                preloadSplash();
            }
            if (config != null) {
                fetchUserInfo();
            }
            ReportScheduler.start();
            Log.i(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + getAppChannel()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + getDeviceIdentity(application));
        });
    }

    /**
     * Get server ID.
     * 获取服务器 ID。
     *
     * @return Server ID. 服务器 ID。
     */
    public static String getServerId() {
        return config.getSlotId();
    }

    /**
     * Request data.
     * 请求数据。
     *
     * @param actionType Action type. 动作类型。
     * @param listener   Data listener. 数据监听器。
     */
    public static void requestData(String actionType, InitCallback listener) {
        AdSourceManager.getInstance().startSource(actionType, listener);
    }

    /**
     * Get Ali User ID.
     * 获取阿里用户 ID。
     *
     * @return Ali User ID. 阿里用户 ID。
     */
    public static String getAliUserId2() {
        UserService userService = ServiceLocator.getService(UserService.class);
        if (userService != null && userService.getUserInfo() != null) {
            return userService.getUserInfo().getAliUserId();
        }
        return null;
    }

    /**
     * Get token information.
     * 获取令牌信息。
     *
     * @return Token information. 令牌信息。
     */
    public static TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    /**
     * Get user number.
     * 获取用户编号。
     *
     * @return User number. 用户编号。
     */
    public static int getUserNum() {
        UserService userService = ServiceLocator.getService(UserService.class);
        if (userService != null) {
            UserInfo userInfo = userService.getUserInfo();
            if (userInfo != null) {
                return userInfo.getMustangUserNum();
            }
        }
        return 0;
    }

    /**
     * Get parameter builder.
     * 获取参数构建器。
     *
     * @return Parameter builder. 参数构建器。
     */
    public static ParamBuilder getParamCache() {
        return paramBuilder;
    }

    /**
     * Clear cache.
     * 清除缓存。
     */
    @Deprecated
    public static void clearAll() {
        ConfigManager.getInstance().reportCode(6);
    }

    /**
     * Set debug mode.
     * 设置调试模式。
     *
     * @param debugMode Debug mode. 调试模式。
     */
    public static void setDebugMode(boolean debugMode) {
        if (config == null) {
            return;
        }
        AdSourceManager.getOrCreate(config).setDebugMode(debugMode);
    }

    /**
     * Check if push is enabled.
     * 检查是否启用了推送。
     *
     * @return Whether push is enabled. 是否启用了推送。
     */
    public static boolean isPushEnabled() {
        if (!isInitializing() && !isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return false;
        }
        return SessionGuard.getInstance().isLoggedIn();
    }

    /**
     * Cache device information.
     * 缓存设备信息。
     */
    public static void startSession() {
        if (!config.isCacheEnabled()) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        OaidManager.getInstance(application).obtainId(application, new Runnable() {
            @Override
            public void run() {
                // Nothing to do once the id is obtained.
            }
        });
    }

    /**
     * Get open status.
     * 获取开启状态。
     *
     * @return Open status. 开启状态。
     */
    public static int getOpenStatus() {
        return config == null ? 1 : config.getPriority();
    }

    /**
     * Initialize SDK.
     * 初始化SDK。
     *
     * @param application Application instance. 应用实例。
     * @param config Configuration parameters. 配置参数。
     */
    @MainThread
    public static void init(Application application, AdConfig4 config) {
        AdSdk.application = application;
        if (!isProcessAllowed(application)) {
            return;
        }

        AdSdk.config = config;
        AppLogger.setEnabled(config.isEnabled());
        AppContextHolder2.setApplication(application);
        ConfigManager.getInstance().loadPrefs();

        if (!SignatureCheck.fallbackCheck.matchesAnyToken()) {
            DeviceInfoUtils2.initUserAgent(application);
        }

        if (!initialized) {
            initializing = true;
            initSdkComponents();
        }
        AdLogger.logNetworkState(PrivacyPolicyManager.getInstance().isPrivacyAgreed());

        if (isMainProcess(application)) {
            if (config.isCacheEnabled() && !SignatureCheck.fallbackCheck.isAllowed()) {
                startSession();
            }
            // Pull user information.
            // 拉取用户信息。
            fetchUserInfo();
        }
    }

    /**
     * Check if the app has permission.
     * 检查应用是否有权限。
     *
     * @return Whether the app has permission. 应用是否有权限。
     */
    @Deprecated
    public static boolean hasPermissions() {
        if (!isInitializing() && !isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return false;
        }
        return LogoutManager.getInstance(application).isLogoutEnabled();
    }

    /**
     * Add observer.
     * 添加观察者。
     *
     * @param userListener User listener. 用户监听器。
     */
    public static void addObserver(UserListener userListener) {
        ServiceLocator.getService(UserService.class).addPendingListener(userListener);
    }

    /**
     * Append parameter.
     * 追加参数。
     *
     * @param deviceId Parameter key-value pair. 参数键值对。
     * @return Parameter builder. 参数构建器。
     */
    public static ParamBuilder appendParamAlt(String deviceId) {
        paramBuilder.set(deviceId);
        return paramBuilder;
    }

    /**
     * Get application key.
     * 获取应用程序密钥。
     *
     * @return Application key. 应用程序密钥。
     */
    public static String getAppKey() {
        if (config != null) {
            return config.getAppKey();
        }
        return "";
    }

    /**
     * Set splash ad status.
     * 设置开屏广告状态。
     *
     * @param enabled Ad status. 广告状态。
     */
    public static void setSplashEnabled(boolean enabled) {
        if (!isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        AdPreloadManager.getInstance().preloadConfig(enabled);
    }

    /**
     * Clear cache.
     * 清除缓存。
     */
    public static void clearCache() {
        EventReporter2
                .getInstance(application)
                .reportEventNoData();
    }

    /**
     * Logout of app.
     * 注销应用程序。
     *
     * @param activity Activity. 活动对象。
     */
    @Deprecated
    public static void logout(Activity activity) {
        if (!isInitializing() && !isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        LogoutManager.getInstance(activity).checkLogout(
                new LogoutManager.ConfigCallback() {
                    public void onResult(boolean isLogin) {
                        if (isLogin) {
                            LogoutTipActivity.start(activity);
                        }
                    }
                });
    }

    /**
     * Check if app is installed.
     * 检查应用程序是否已安装。
     *
     * @param packageInfo App package information. 应用程序包信息。
     * @return Whether app is installed. 应用程序是否已安装。
     */
    public static boolean isAppInstalled(String packageInfo) {

        return AppSignatureVerifier.verifySignature(application, packageInfo);

    }

    /**
     * Get application instance.
     * 获取应用程序实例。
     *
     * @return Application instance. 应用程序实例。
     */
    public static Application getApplication() {
        return application == null ? Utils.getApp() : application;
    }

    private static void fetchUserInfo() {
        if (!PrivacyPolicyManager.getInstance().isPrivacyAgreed()) {
            return;
        }
        ServiceLocator.getService(UserService.class)
                .loadUserInfo(new ApiCallbacks.SuccessCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        AppLogger.logInfo(
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + response.toString());
                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + response.toString());
                        if (listener != null) {
                            listener.onUserInfo(response);
                        }
                    }
                }, new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        AppLogger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + error.getMessage());
                        if (listener != null) {
                            listener.onUserInfo(null);
                        }
                    }
                });
    }

    /**
     * Get one of two fixed values depending on the configuration.
     * 根据配置返回两个固定值之一。
     *
     * @return Fixed value. 固定值。
     */
    public static String getModeValue() {
        if (config != null && !config.isAutoLoadAlt()) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Get the channel.
     * 获取渠道。
     *
     * @return Channel. 渠道。
     */
    public static String getStoredChannel() {
        return channel;
    }

    /**
     * Check if logged in.
     * 检查是否已登录。
     *
     * @return Whether logged in. 是否已登录。
     */
    public static boolean isLoggedIn() {
        return PrivacyPolicyManager.getInstance().isPrivacyAgreed();
    }

    /**
     * Get a fixed string value.
     * 获取固定字符串值。
     *
     * @return Fixed string value. 固定字符串值。
     */
    public static String getFixedString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Set channel.
     * 设置渠道。
     *
     * @param channel Channel. 渠道。
     */
    public static void setStoredChannel(String channel) {
        AdSdk.channel = channel;
    }

    /**
     * Initialize.
     * 初始化。
     *
     * @param application Application instance. 应用程序实例。
     * @param config      Configuration parameters. 配置参数。
     */
    @MainThread
    public static void initializeSdk(Application application, AdConfig4 config) {
        init(application, false);
        if (initialized) {
            return;
        }

        if (config.isEnabled()) {
            String value = config.getSubtitle();
            if (!TextUtils.isEmpty(value)) {
                // Fails fast if the value is not a number.
                Integer.parseInt(value);
            }
        }

        Utils.init(application);
        AdSdk.application = application;
        AppLogger.setEnabled(config.isEnabled());
        AdSdk.config = config;
        AppContextHolder2.setApplication(application);
        AdFrequencyManager.checkFirstLaunch(application);
        SystemClock.currentThreadTimeMillis();

        if (!isProcessAllowed(application)) {
            return;
        }
        configureReflection();
        ConfigManager.getInstance().loadPrefs();
        DeviceInfoUtils2.initUserAgent(AdSdk.application);
        if (!initializing) {
            initSdkComponents();
        }

        DeviceIdManager.getInstance().init(application, config);

        AdLogger.logAdStatus(config);
        AdConfigCache.loadAdStats();

        AdConfigManager3.getInstance().loadPolicy();
        AdConfigManager3.getInstance().maybeRefresh();
        AdConfigManager3.getInstance().flushPendingRefresh();
        ImageLoaderInitializer.initImageLoader(application);
        AdSourceManager.registerConfig(KsSdkInitializer.configEntry());
        AdSourceManager.getOrCreate(config);

        initialized = true;
        initializing = false;

        if (isMainProcess(application)) {
            EventReporter2.getInstance(application)
                    .reportSessionInfo();
            ProcessLifecycleObserver.register();
            initAsync(application);
            BlackBoxManager.init(application);
        }

        if (config.getLevelAlt() >= 0) {
            AdCacheManager.getInstance().setExpireMinutes(config.getLevelAlt());
        }

        applyPendingUserId();
        PendingInstallManager.getInstance().resumeScheduling();
        if (isDebugMode()) {
            AdSdkBridge.initSdk(application);
            AppSignatureVerifier.uploadAppInfo(application);
        }
        NewVideoObserver newVideoObserver = new NewVideoObserver();
        newVideoObserver.register(application);
    }

    /**
     * Save start time.
     * 保存启动时间。
     *
     * @param key  Key. 键。
     * @param time Time. 时间。
     */
    public static void saveLong(String key, long time) {
        EventReporter2.getInstance(application)
                .reportEventWithTime(key, time);
    }

    /**
     * Get order quantity.
     * 获取订单数量。
     *
     * @return Order quantity. 订单数量。
     */
    public static long getPendingCount() {
        QueryService queryService = ServiceLocator.getService(QueryService.class);
        if (queryService == null) {
            return 0;
        }
        return queryService.getCount();
    }

    /**
     * Submit pending orders.
     * 提交待处理订单。
     */
    public static void syncPending() {
        if (!isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        AdPreloadManager.getInstance().preload();
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new RuntimeException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Query ad information.
     * 查询广告信息。
     *
     * @param s1 Ad ID. 广告 ID。
     * @param s2 Ad position. 广告位置。
     * @param queryCallback Ad callback. 广告回调。
     */
    public static void queryAd(String s1, String s2, QueryService.QueryCallback queryCallback) {
        QueryService queryService = ServiceLocator.getService(QueryService.class);
        if (queryService == null) {
           if(queryCallback != null) {
               queryCallback.onResult(
                       false,
                       StringDecoder.decode(new byte[]{}, new byte[]{}),
                       StringDecoder.decode(new byte[]{}, new byte[]{}),
                       new JSONObject());
           }
            return;
        }
        queryService.query(s1, s2, queryCallback);
    }

    /**
     * Bind ad lifecycle.
     * 绑定广告生命周期。
     *
     * @param owner Lifecycle owner. 生命周期持有者。
     * @param observer Cache observer. 缓存观察者。
     */
    public static void bindAdLifecycle(@Nullable LifecycleOwner owner,
            @NonNull AdCacheObserver observer) {
        AdCacheMonitor.addObserver(owner, observer);
    }

    /**
     * Check if it's a custom splash screen.
     * 检查是否为自定义启动画面。
     *
     * @return Whether it's a custom splash screen. 是否为自定义启动画面。
     */
    public static boolean isCustomSplash() {
        return getOpenStatus() != MODE_ONE;
    }

    /**
     * Remove callback.
     * 移除回调。
     *
     * @param observer Cache observer. 缓存观察者。
     */
    public static void unregisterLifecycle(@NonNull AdCacheObserver observer) {
        AdCacheMonitor.removeObserver(observer);
    }

    /**
     * Show login panel.
     * 显示登录面板。
     *
     * @param activity Activity. 活动对象。
     */
    public static void showLoginDialog(Activity activity) {
        if (!isInitializing() && !isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        AdSdkBridge.openPanel(activity);
    }

    /**
     * Display share page.
     * 显示分享页面。
     *
     * @param activity Activity. 活动对象。
     */
    public static void shareApp(Activity activity) {
        if (!isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    DeviceInfoHelper.resolveKeyThree() + StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}) + AppUtils.getAppName());
            jSONObject2.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    true);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    jSONObject2);
            PushDispatcher.handleMessage(activity, jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Build the signed request JSON.
     * 构建签名后的请求数据。
     *
     * @param context Context. 上下文对象。
     * @return Request JSON. 请求数据。
     */
    public static String buildRequestJson(Context context) {
        JSONObject jSONObject = DeviceInfoHelper.buildDeviceInfo(context);
        try {
            long currentTimeMillis = System.currentTimeMillis();
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    currentTimeMillis);
            String digest = Convert.digest(jSONObject);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    digest);
            RequestSigner.signRequest(jSONObject);
        } catch (JSONException e) {
        }
        return jSONObject.toString();
    }

    /**
     * Append parameter.
     * 追加参数。
     *
     * @param deviceId Parameter key-value pair. 参数键值对。
     * @return Parameter builder. 参数构建器。
     */
    public static ParamBuilder appendParam(String deviceId) {
        paramBuilder.append(deviceId);
        return paramBuilder;
    }

    /**
     * Query data.
     * 查询数据。
     *
     * @param s Key. 键。
     * @param queryCallback Query callback. 查询回调。
     */
    public static void queryData(String s, QueryService.QueryCallback queryCallback) {
        QueryService queryService = ServiceLocator.getService(QueryService.class);
        if (queryService == null) {
            if(queryCallback != null) {
                queryCallback.onResult(
                        false,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new JSONObject()
                );
            }
            return;
        }
        queryService.queryByKey(s, queryCallback);
    }

    /**
     * Report ad status.
     * 上报广告状态。
     *
     * @param i Ad status. 广告状态。
     * @param s Ad status. 广告状态。
     */
    public static void reportErrorCode(int i, String s) {
        if (i != 5 && i != 6 && i != 7 && i != 10
                && i != 10029
                && i != 10030) {
            ConfigManager.getInstance().reportAction(i, s);
        }
    }

    /**
     * Check if VIP is enabled.
     * 检查是否开启VIP。
     *
     * @return Whether VIP is enabled. 是否开启VIP。
     */
    public static boolean hasVip() {
        QueryService queryService = ServiceLocator.getService(QueryService.class);
        if (queryService == null) {
            return false;
        }
        return queryService.isVip();
    }

    /**
     * Get the inner-buy function.
     * 获取内购功能。
     *
     * @return Inner-buy function. 内购功能。
     */
    @Nullable
    public static FunctionInnerBuy getInnerBuyFunction() {
        if (!initialized) {
            return null;
        }
        FunctionInnerBuy queryService = ServiceLocator.getService(FunctionInnerBuy.class);
        if (queryService == null) {
            return null;
        }
        return queryService ;
    }

    /**
     * Get balance.
     * 获取余额。
     *
     * @return Balance. 余额。
     */
    public static BigDecimal getBalance() {
        return ArpuTracker.getInstance().getLastEcpm();
    }

    /**
     * Preload splash screen.
     * 预加载启动画面。
     */
    public static void preloadSplash() {
        if (!config.isPreload()) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        PermissionManager.getInstance().requestBackgroundPermission(application);
    }

    /**
     * Call login.
     * 调用登录。
     *
     * @param activity Activity. 活动对象。
     * @param useServiceLevel Whether to use Vip level switch. 是否使用Vip级别开关。
     * @param authCallback Callback. 回调。
     */
    public static void showLoginPage(Activity activity,
            boolean useServiceLevel,  AuthCallback authCallback) {
        ServiceLocator.getService(PluginInterface.class).
                showLoginPage(activity,useServiceLevel,authCallback);
    }

    public static boolean isMainProcess(Context application) {
        return TextUtils.equals(getProcessName(), application.getPackageName());
    }

    /**
     * Encrypt parameters.
     * 加密。
     * @return Encrypted string. 加密后的字符串。
     */
    public static String encryptParam(String param) {
        return Convert.encrypt(param);
    }

    public static void initWithFlags(Application application, boolean isDebug, boolean isCrash) {
        AdSdk.application = application;
        PrivacyPolicyManager.getInstance()
                .setPrivacyAgreed(
                        isDebug,
                        isCrash);
    }

    /**
     * 刷新埋点上报数据。
     */
    public static void flushTracking(){
        ConfigManager.getInstance().refreshIfNeeded();
    }

    /**
     * Show privacy agreement.
     * 显示隐私协议。
     *
     * @param activity Activity. 活动对象。
     */
    public static void showPrivacyPage(Activity activity,AuthCallback authCallback) {
        ServiceLocator
                .getService(PluginInterface.class)
                .showLoginPage(activity,true, authCallback);
    }

    public interface Task {
        void execute();
    }

    private static void configureReflection() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        try {
            Class.forName(StringDecoder.decode(new byte[]{},
                            new byte[]{})).
                    getDeclaredConstructor(String.class).
                    setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> targetClass =
                    Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method accessor =
                    targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            accessor.setAccessible(true);
            Object instance = accessor.invoke(null);

            Field flagField = targetClass.getDeclaredField(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            flagField.setAccessible(true);
            flagField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
