/*
 * Registers with ARouter under the web business service path and gives each caller a new
 * StepWebInterface as its WebLifecycle; init does nothing.
 */
package com.syvetor.step.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.componentprovider.web.IWebBusinessService
import com.syvetor.step.web.StepWebInterface
import unnamed.WebLifecycle

@Route(path = "/web_business/service/main")
class StepWebBusinessService : IWebBusinessService {

    override fun init(context: Context?) {
    }

    override fun createWebInterface(): WebLifecycle {
        return StepWebInterface()
    }
}
