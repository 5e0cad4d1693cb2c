package com.syvetor.basis.componentprovider

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.main.IMainBusinessService

/** Hands out the modules' services, found through their ARouter routes. */
class ComponentManager private constructor() {

    fun getMainService(): IMainBusinessService? =
        ARouter.getInstance().build("/main_business/service/main").navigation() as IMainBusinessService?

    companion object {
        private val INSTANCE = ComponentManager()

        @JvmStatic
        fun getInstance(): ComponentManager = INSTANCE
    }
}
