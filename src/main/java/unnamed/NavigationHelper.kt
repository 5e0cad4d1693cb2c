/*
 * Opens app screens through ARouter and records how the app was opened. launchMain calls
 * updateActivityState first, so the cold-start flag is set before any launch or routing. In
 * simplified mode it relaunches the app's own package. Otherwise it stores push info JSON and
 * routes home. When DebugSettings.enabled is set, the home route waits on the startup provider's
 * readiness. openWithParams and openSettings are separate route entry points, and openSettings
 * also stores push info before navigating.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.syvetor.basis.componentprovider.ComponentManager
import org.json.JSONException
import org.json.JSONObject

object NavigationHelper {
    fun launchMain() {
        updateActivityState()

        val manager = ComponentManager.getInstance()
        // Simplified mode skips the push info and ARouter routing entirely and only launches the
        // package.
        val simplified = manager.getLaunchProvider().isSimplifiedMode()
        if (simplified) {
            AppUtils2.launchApp(AppHelper.getApp(), AppUtils.getAppPackageName())
        } else {
            val params = JSONObject()
            try {
                params.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Push info is stored even if the put failed; in that case the empty object's string
            // "{}" is stored.
            PushInfoHolder.getInstance().setPushInfo(params.toString())

            if (DebugSettings.enabled) {
                val manager2 = ComponentManager.getInstance()
                val settings = manager2.getStartupProvider().isReady()
                // When already ready, openHome is still deferred through DeferredTaskQueue rather
                // than called inline.
                if (settings) {
                    DeferredTaskQueue.enqueue(object : NamedRunnable(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    ) {
                        override fun run() {
                            openHome()
                        }
                    })
                } else {
                    // Not ready yet: openHome runs from the onReady callback instead.
                    ComponentManager.getInstance().getStartupProvider().onReady {
                        openHome()
                    }
                }
            } else {
                openHome()
            }
        }
    }

    private fun updateActivityState() {
        AppOpenTracker.setOpenAppEntry(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val stack = ActivityUtils.getActivityList()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + stack == null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            stack!!.size
        }
        // Any activity already in the list means a warm start; for example, a list of 2 activities
        // gives setColdStartUp(false). A null or empty list marks a cold start and also calls
        // setLaunchAppByBallView(true).
        if (stack != null && stack.size >= 1) {
            AppOpenTracker.setColdStartUp(false)
        } else {
            AppOpenTracker.setColdStartUp(true)
            SensorsEventReporter.setLaunchAppByBallView(true)
        }
    }

    private fun openHome() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .navigation()
    }

    /**
     * Passes key and value as two string extras plus a boolean extra set to true on the decoded
     * route.
     */
    fun openWithParams(key: String, value: String) {
        ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key)
            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), value)
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            .navigation()
    }

    fun openSettings() {
        val params = JSONObject()
        try {
            params.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // As in launchMain, push info is stored before navigation, so the target screen can read
        // it.
        PushInfoHolder.getInstance().setPushInfo(params.toString())
        ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .navigation()
    }
}
