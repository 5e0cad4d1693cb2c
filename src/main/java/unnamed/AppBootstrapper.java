/*
 * Drives the app's start-up in stages through one shared instance. initSdks sets up MMKV, the
 * Umeng pre-init, logging and lifecycle tracking. initApp stores the ad SDK parameters and
 * pre-initializes both ad SDKs in restricted mode. If the user agreement flag is already stored,
 * initApp then runs the full start in onAppStart; otherwise startSdk runs it later, and the static
 * initialized flag keeps it to one run. The full start lifts restricted mode and initializes the
 * SDKs, Umeng, statistics, push and the Sensors identity, all reading launchConfig, so initApp has
 * to come first.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.MetaDataUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppBootstrapper - 应用启动器
 * 负责 SDK 初始化、组件配置、启动流程管理
 */
public class AppBootstrapper {

    private final Application application;
    /**
     * The outer field takes the holder's instance, so both refer to one object built when this
     * class is first loaded. The constructor reads AppHelper.getApp() at that moment, so the
     * application must be available before any static access.
     */
    private static final AppBootstrapper INSTANCE = SingletonHolder.getInstance();

    public static class SingletonHolder {
        private static final AppBootstrapper INSTANCE = new AppBootstrapper();
        private SingletonHolder(){}

        public static AppBootstrapper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Set by initApp. setupLaunch and initComponents write mainActivityClass and logSwitches into
     * it and pass it to both ad SDKs, so it is null until initApp runs.
     */
    private AdSdkParams launchConfig;
    /**
     * Static guard that limits the full start in onAppStart to one run. It is set by initApp when
     * the agreement flag is already stored, or by the first startSdk call.
     */
    private static boolean initialized = false;

    private AppBootstrapper() {
        this.application = AppHelper.getApp();
    }

    /**
     * 初始化组件配置
     */
    private void initComponents() {
        // The channel comes from the app service first. An empty or null result falls back to
        // ChannelHelper2.
        String channel = ComponentManager.Companion.getInstance().appService().getChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelHelper2.getChannel(AppHelper.getApp());
        }

        // 采集渠道信息
        try {
            // Sends the resolved channel as a Sensors event. Any JSON or tracking exception is
            // printed and does not stop the SDK setup below.
            JSONObject property = new JSONObject();
            property.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
            SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), property);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Lifts the restricted mode that setupLaunch switched on, before the full init calls
        // below.
        ComponentManager.Companion.getInstance().primarySdkService().setRestrictedMode(application, false);
        ComponentManager.Companion.getInstance().secondarySdkService().setRestrictedMode(application, false);

        // 配置 Activity
        launchConfig.mainActivityClass = MainActivity.class;
        // Both SDKs receive the same launchConfig object, which setupLaunch has already filled
        // with log switches.
        ComponentManager.Companion.getInstance().primarySdkService().init(application, launchConfig);
        ComponentManager.Companion.getInstance().secondarySdkService().init(application, launchConfig);
        ComponentManager.Companion.getInstance().deviceService().init(AppHelper.getApp());

        // The launch service attached in setupLaunch is refreshed as the last step of component
        // setup.
        refreshAppState();
    }

    /**
     * 预初始化友盟
     */
    private void preInitUmeng() {
        // Umeng logging follows the debug flag. The app key is read from a decoded manifest
        // meta-data entry.
        UMConfigure.setLogEnabled(DebugConfig.isDebug());
        String umengKey = MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // String.valueOf turns a null channel into the text "null", so Umeng never receives null
        // here.
        String channel = String.valueOf(ChannelHelper2.getChannel(application));
        UMConfigure.preInit(application, umengKey, channel);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static AppBootstrapper getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化友盟统计
     */
    private void initUmeng() {
        // Uses the same channel conversion as preInitUmeng, so the pre-init and the full init see
        // the same channel string.
        String channel = String.valueOf(ChannelHelper2.getChannel(AppHelper.getApp()));
        String versionCode = Integer.toString(
                AppUtils2.getVersionCode(AppHelper.getApp(), AppHelper.getApp().getPackageName())
        );
        String versionName = AppUtils2.getVersionName(AppHelper.getApp(), AppHelper.getApp().getPackageName());
        // Debug builds report the locally stored integer as the log number and release builds
        // report AppConfig2.DEFAULT_CODE. The value goes into the crash version info, the crash
        // callback text and the file log report.
        String logNum = Integer.toString(
                DebugConfig.isDebug() ? LocalSettings.getInstance().getSharedInt() : AppConfig2.DEFAULT_CODE
        );
        String umengKey = MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The full Umeng init uses the same meta-data key as the pre-init, plus the push secret
        // from ConfigKeys.
        UMConfigure.init(AppHelper.getApp(), umengKey, channel, UMConfigure.DEVICE_TYPE_PHONE, ConfigKeys.UMENG_PUSH_SECRET);
        UMCrash.setAppVersion(versionName, logNum, versionCode);
        // Each crash report gets extra text made of a decoded prefix followed by logNum, as
        // captured when this method ran.
        UMCrash.registerUMCrashCallback(new UMCrashCallback() {
            @Override
            public String onCallback() {
                return StringDecoder.decode(new byte[]{}, new byte[]{}) + logNum;
            }
        });

        FileLogger.getInstance().reportLog(channel, versionName, logNum);
    }

    /**
     * 初始化组件与统计，并上报设备信息
     */
    private void onAppStart() {
        initComponents();
        initUmeng();

        // A login is reported only when a user token exists and LocalSettings reports the session
        // as not expired. openApp is reported either way.
        if (!TextUtils.isEmpty(ComponentManager.Companion.getInstance().appService().getUserToken())
                && !LocalSettings.getInstance().isExpired()) {
            ComponentManager.Companion.getInstance().statService().reportLogin();
        }

        ComponentManager.Companion.getInstance().statService().openApp();
        ComponentManager.Companion.getInstance().backgroundService().start();

        String deviceId = DeviceInfoHelper2.getDeviceIdentifier(AppHelper.getApp());
        // The Sensors identity is ConfigKeys.DISTINCT_ID_PREFIX, then a decoded part, then the
        // device id. startSdk builds the same string.
        SensorsDataAPI.sharedInstance().identify(ConfigKeys.DISTINCT_ID_PREFIX + StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId);

        try {
            JSONObject profile = new JSONObject();
            // With an empty device id the three derived fields are skipped, but the manufacturer
            // is still sent.
            if (!TextUtils.isEmpty(deviceId)) {
                // The derived fields start from the last character, lower-cased. For example, an
                // id ending in 'F' gives 'f', which TokenUtils.charToDigit turns into a number;
                // parseTrailingCode reads its value from the whole id.
                char index = Character.toLowerCase(deviceId.charAt(deviceId.length() - 1));
                int num = TokenUtils.charToDigit(index);
                int rand = TokenUtils.parseTrailingCode(deviceId);
                profile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), index);
                profile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), num );
                profile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rand);
            }
            profile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
            // Any exception while building or sending the profile is swallowed, so the push init
            // below still runs.
            SensorsTracker.sendProfile(profile, true);
        } catch (Exception e) {
        }

        ComponentManager.Companion.getInstance().pushService().init(application);
        
        new OverScroller(AppHelper.getApp());
    }

    /**
     * 启动流程
     */
    private void setupLaunch() {
        // In debug builds a stored account id, when present, is handed to the primary SDK before
        // its pre-init.
        if (DebugConfig.isDebug()) {
            String accountId = DeviceInfoHelper2.getStoredValue();
            if (!TextUtils.isEmpty(accountId)) {
                ComponentManager.Companion.getInstance().primarySdkService().setDebugAccountId(accountId);
            }
        }

        // Both SDKs enter restricted mode for pre-init. initComponents switches it off again
        // during the full start.
        ComponentManager.Companion.getInstance().primarySdkService().setRestrictedMode(application, true);
        ComponentManager.Companion.getInstance().secondarySdkService().setRestrictedMode(application, true);

        // Default log switches are attached to launchConfig here, so the later init calls in
        // initComponents receive them too.
        ToggleState toggle = new ToggleState();
        toggle.enableDefaults();
        launchConfig.logSwitches = toggle;

        launchConfig.mainActivityClass = MainActivity.class;

        ComponentManager.Companion.getInstance().primarySdkService().preInit(application, launchConfig);
        ComponentManager.Companion.getInstance().secondarySdkService().preInit(application, launchConfig);
        // The launch service is attached only after both SDK pre-inits.
        ComponentManager.Companion.getInstance().launchService().attach(application);
    }

    /**
     * 初始化运行时配置
     */
    private void initRuntimeConfig() {
        // Logger output leaves out thread info and method lines (count 0, offset 7) and uses a
        // decoded tag.
        FormatStrategy settings = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .build();

        // The adapter lets messages through only in debug builds, whatever their level or tag.
        Logger.addLogAdapter(new AndroidLogAdapter(settings) {
            @Override
            public boolean isLoggable(int level, @Nullable String tag) {
                return DebugConfig.isDebug();
            }
        });
    }

    /**
     * 状态同步
     */
    private void syncStatus() {
        ComponentManager.Companion.getInstance().syncService().sync();
    }

    /**
     * 初始化应用
     */
    public void initApp(AdSdkParams config) {
        // Stored first because setupLaunch and, through onAppStart, initComponents write into this
        // object and pass it on.
        launchConfig = config;
        ComponentManager.Companion.getInstance().statService().openApp();

        BitmapUtils.init(application);
        SensorsTracker.initSensorsAnalytics(application);

        // The executor task posts the app-service preload through runOnMainThread, then runs
        // SharedPrefsHelper.initPrefs itself.
        MainThreadExecutor.execute(() -> {
            MainThreadExecutor.runOnMainThread(() -> {
                ComponentManager.Companion.getInstance().appService().preload();
            });
            SharedPrefsHelper.initPrefs();
        });

        setupLaunch();

        // The primary SDK version is registered as Sensors super properties only when its version
        // name is non-empty. A JSON error skips the registration silently.
        try {
            int sdkVersionCode = ComponentManager.Companion.getInstance().primarySdkService().getSDKVersionCode();
            String sdkVersionName = ComponentManager.Companion.getInstance().primarySdkService().getSDKVersionName();
            if (!TextUtils.isEmpty(sdkVersionName)) {
                JSONObject property = new JSONObject();
                property.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkVersionCode);
                property.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkVersionName);
                SensorsDataAPI.sharedInstance().registerSuperProperties(property);
            }
        } catch (JSONException e) {
            // Ignored
        }

        // If the stored agreement flag is already true, the full start happens now; otherwise it
        // waits for startSdk.
        boolean userAgreementSigned = LocalSettings.getInstance().getStoredBoolean();
        if (userAgreementSigned) {
            initialized = true;
            onAppStart();
        }

        // Status sync runs whether or not the full start happened.
        syncStatus();
    }

    /**
     * 初始化 SDK
     */
    public void initSdks() {
        // MMKV is initialized before the other steps, since the stores in this code read through
        // MmkvProvider.getInstance().
        MmkvProvider.getInstance().init();
        // Only the Umeng pre-init happens here. The full Umeng init runs in initUmeng during
        // onAppStart.
        preInitUmeng();
        initRuntimeConfig();
        ActivityLifecycleTracker.getInstance().registerLifecycleCallbacks(application);
    }

    /**
     * 刷新应用状态
     */
    public void refreshAppState() {
        // Also called by initComponents at the end of the full start.
        ComponentManager.Companion.getInstance().launchService().refresh();
    }

    /**
     * 启动 SDK
     */
    public void startSdk() {
        // Returns at once if initApp or an earlier call has already run the full start.
        if (initialized) {
            return;
        }

        initialized = true;
        LocalSettings.getInstance().setFlagTrue();
        onAppStart();
        // Sensors data collection is enabled only after the full start. The identity is then set
        // again with the same formula used in onAppStart.
        SensorsDataAPI.sharedInstance().enableDataCollect();

        String deviceId = DeviceInfoHelper2.getDeviceIdentifier(AppHelper.getApp());
        String sensorsId = ConfigKeys.DISTINCT_ID_PREFIX + StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId;
        SensorsDataAPI.sharedInstance().identify(sensorsId);
    }
}
