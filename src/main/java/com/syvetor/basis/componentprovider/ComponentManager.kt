package com.syvetor.basis.componentprovider

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.main.IMainBusinessService

/** Hands out the modules' services, found through their ARouter routes. */
class ComponentManager private constructor() {

    fun getMainService(): IMainBusinessService? =
        ARouter.getInstance().build("/main_business/service/main").navigation() as IMainBusinessService?

    fun getWebService(): com.syvetor.basis.componentprovider.web.IWebBusinessService? =
        ARouter.getInstance().build("/web_business/service/main").navigation()
            as com.syvetor.basis.componentprovider.web.IWebBusinessService?

    val provider: IComponentProvider
        get() = ARouter.getInstance().build("/base/service/provider").navigation() as IComponentProvider

    fun getInfoService(): IInfoService? =
        ARouter.getInstance().build("/base/service/info").navigation() as IInfoService?

    fun getConfigService(): IConfigService? =
        ARouter.getInstance().build("/base/service/config").navigation() as IConfigService?

    fun getCsi(): ICsiService? =
        ARouter.getInstance().build("/base/service/csi").navigation() as ICsiService?

    fun getSit(): com.syvetor.basis.componentprovider.syh.ISitService? =
        ARouter.getInstance().build("/syh/service/sit").navigation() as com.syvetor.basis.componentprovider.syh.ISitService?

    /** The account's access token, as the account store keeps it. */
    fun getAccountProvider(): IAccountProvider =
        IAccountProvider { unnamed.ConsentStore.getInstance().token }

    fun getStatisticsProvider(): IStatisticsProvider? =
        ARouter.getInstance().build("/base/service/statistics").navigation() as IStatisticsProvider?

    /** The app offers no screen that sets a consent override: the channel decides. */
    fun getAppSettings(): IAppSettings = IAppSettings { null }

    /** Ad pages are tracked when the app's analytics is on. */
    fun getAdRules(): IAdRules = IAdRules { unnamed.AnalyticsReporter.isEnabled() }

    /** The cached user profile record, as the account part keeps it (UserAccountManager.getProfile). */
    val recordProvider: IRecordProvider = IRecordProvider { unnamed.UserAccountManager.getInstance().profile }

    /** The app's start services (AppBootstrapper), each routed to the class that does its work. */
    fun appService(): IAppService =
        ARouter.getInstance().build("/base/service/app").navigation() as IAppService

    fun primarySdkService(): ISdkService =
        ARouter.getInstance().build("/base/service/sdk").navigation() as ISdkService

    /** The syh module's SDK; the syh module is not part of this app's source, so without it there is nothing to start. */
    fun secondarySdkService(): ISdkService =
        ARouter.getInstance().build("/syh/service/sdk").navigation() as ISdkService? ?: NoModule

    fun deviceService(): IDeviceService =
        ARouter.getInstance().build("/base/service/device").navigation() as IDeviceService

    fun statService(): IStatService =
        ARouter.getInstance().build("/base/service/stat").navigation() as IStatService

    fun backgroundService(): IBackgroundService =
        ARouter.getInstance().build("/base/service/background").navigation() as IBackgroundService

    fun pushService(): IPushService =
        ARouter.getInstance().build("/base/service/push").navigation() as IPushService

    fun launchService(): ILaunchService =
        ARouter.getInstance().build("/base/service/launch").navigation() as ILaunchService

    fun syncService(): ISyncService =
        ARouter.getInstance().build("/base/service/sync").navigation() as ISyncService

    /** Clears the app's caches (AppCacheComponent, over CacheCleaner). */
    fun getCacheComponent(): ICacheComponent = unnamed.AppCacheComponent()

    /** The host app's facts: its main activity is the SDK config's redirect activity (AdSdkParams.mainActivityClass). */
    fun getAppProvider(): IAppProvider = AppProvider

    private object AppProvider : IAppProvider {
        override fun isMainActivity(activity: android.app.Activity?): Boolean =
            unnamed.AdSdk.getConfig()?.redirectActivity?.isInstance(activity) == true

        /** No config names the uninstall page's wait: the ad loader's own (AdLoader2.load, 5 s). */
        override fun getUninstallATimeout(): Int = 5 * 1000
    }

    /** The ad module's service (AdProviderService): preloads and shows a position's ad. */
    val adProvider: IAdProvider
        get() = ARouter.getInstance().build("/base/service/ad").navigation() as IAdProvider

    /** The wallpaper module's service; without it there is no wallpaper to set. */
    fun getWallpaperService(): IWallpaperService =
        ARouter.getInstance().build("/wallpaper/service/main").navigation() as IWallpaperService? ?: NoModule

    /** Foreground and background are handed to the main business module; without it no one is told. */
    fun getAppStateProvider(): IAppStateProvider = getMainService() ?: NoModule

    fun getActivityProvider(): IActivityProvider = getMainService() ?: NoModule

    /** Opened from outside, the app launches plainly while the main business module runs in audit mode. */
    fun getLaunchProvider(): ILaunchProvider = ILaunchProvider { getMainService()?.isAuditMode() == true }

    /** The start has run once AppBootstrapper.startSdk stored its flag; LaunchService.refresh, its last step, runs
     * what waits. */
    fun getStartupProvider(): IStartupProvider = StartupProvider

    object StartupProvider : IStartupProvider {
        private val waiting = java.util.concurrent.CopyOnWriteArrayList<Runnable>()

        override fun isReady(): Boolean = unnamed.LocalSettings.getInstance().storedBoolean

        override fun onReady(callback: Runnable) {
            if (isReady()) callback.run() else waiting.add(callback)
        }

        fun ready() {
            waiting.forEach { it.run() }
            waiting.clear()
        }
    }

    /** Stands for a module that is not in the app: nothing to start, no one to tell. */
    private object NoModule : ISdkService, IAppStateProvider, IActivityProvider, IWallpaperService {
        override fun init(context: android.content.Context?) {}
        override fun preInit(application: android.app.Application?, params: unnamed.AdSdkParams?) {}
        override fun init(application: android.app.Application?, params: unnamed.AdSdkParams?) {}
        override fun setRestrictedMode(application: android.app.Application?, restricted: Boolean) {}
        override fun setDebugAccountId(accountId: String?) {}
        override fun getSDKVersionCode(): Int = 0
        override fun getSDKVersionName(): String? = null
        override fun onAppForeground() {}
        override fun onAppBackground() {}
        override fun refreshOnForeground() {}
        override fun syncOnBackground() {}
        override fun isNavigationBlocked(): Boolean = false
        override fun getActivityName(): String? = null
        override fun setWallpaper(activity: android.app.Activity?) {}
    }

    companion object {
        private val INSTANCE = ComponentManager()

        @JvmStatic
        fun getInstance(): ComponentManager = INSTANCE
    }
}
