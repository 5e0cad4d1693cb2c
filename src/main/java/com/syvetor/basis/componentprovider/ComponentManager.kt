package com.syvetor.basis.componentprovider

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.main.IMainBusinessService

/** Hands out the modules' services, found through their ARouter routes. */
class ComponentManager private constructor() {

    fun getMainService(): IMainBusinessService? =
        ARouter.getInstance().build("/main_business/service/main").navigation() as IMainBusinessService?

    fun getProvider(): IComponentProvider? =
        ARouter.getInstance().build("/base/service/provider").navigation() as IComponentProvider?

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

    companion object {
        private val INSTANCE = ComponentManager()

        @JvmStatic
        fun getInstance(): ComponentManager = INSTANCE
    }
}
