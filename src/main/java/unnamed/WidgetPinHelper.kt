/*
 * Asks the home-screen launcher to pin the RechargeAppWidgetProvider4x1 widget and reports whether
 * such a request makes sense. canPinWidget passes only when no instance exists yet and the
 * launcher supports pinning. postPinWidget or pinWidget then sends the request with the
 * application context. A successful pin fires a PendingIntent that opens
 * WidgetPolytechnicActivity. Pinning goes through AppWidgetManager and needs API 26.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.syvetor.step.deskcomponent.BaseAppWidgetProvider
import com.syvetor.step.deskcomponent.RechargeAppWidgetProvider4x1
import com.syvetor.step.deskcomponent.WidgetPolytechnicActivity

object WidgetPinHelper {
    /**
     * Waits delayMillis (500 ms unless given) through ThreadHelper.postToMainDelayed before
     * pinning.
     */
    fun postPinWidget(delayMillis: Long = 500L) {
        ThreadHelper.postToMainDelayed({ runPinRequest() }, delayMillis)
    }

    private fun runPinRequest() {
        pinWidget()
    }

    /**
     * 判断当前是否可以请求添加 Widget。
     *
     * @return 可以返回 true，否则返回 false。
     */
    fun canPinWidget(): Boolean {
        // Short-circuits: when an instance already exists, isPinSupported is not called.
        return !isWidgetAdded(AppHelper.getApp()) && isPinSupported()
    }

    /**
     * 请求系统添加 Widget。
     */
    fun requestPinWidget(context: Context, appWidgetType: Int) {
        // Below API 26 (O) this returns without doing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val myProvider: ComponentName
            // Both branches build the same component, so every appWidgetType targets
            // RechargeAppWidgetProvider4x1.
            myProvider = if (appWidgetType == 1) {
                ComponentName(context, RechargeAppWidgetProvider4x1::class.java)
            } else {
                ComponentName(context, RechargeAppWidgetProvider4x1::class.java)
            }
            val intent = Intent()
            intent.setClass(context, WidgetPolytechnicActivity::class.java)
            intent.action = BaseAppWidgetProvider.packagePrefix
            // The system sends this callback after the user accepts the pin, which opens
            // WidgetPolytechnicActivity with the packagePrefix action.
            val successCallback: PendingIntent? = PendingIntent.getActivities(
                context, 0,
                arrayOf(intent), PendingIntent.FLAG_UPDATE_CURRENT
            )
            try {
                AppWidgetManager.getInstance(context)?.requestPinAppWidget(
                    myProvider, null,
                    successCallback
                )
            } catch (e: Exception) {
                // Any failure from the launcher request is only printed, and the caller gets no
                // signal.
                e.printStackTrace()
            }
        }
    }

    /**
     * 是否有桌面组件
     */
    fun hasWidgetInstances(context: Context, appWidgetType: Int): Boolean {
        val myProvider: ComponentName
        myProvider = if (appWidgetType == 1) {
            ComponentName(context, RechargeAppWidgetProvider4x1::class.java)
        } else {
            ComponentName(context, RechargeAppWidgetProvider4x1::class.java)
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(myProvider)
        // True when at least one widget id is bound to the provider, while null or empty means
        // none has been placed.
        return appWidgetIds != null && !appWidgetIds.isEmpty()
    }

    /**
     * 请求系统添加桌面 Widget。
     */
    fun pinWidget() {
        val oApp = AppHelper.getApp()
        requestPinWidget(oApp, 1)
    }

    /**
     * 是否已经添加桌面 Widget。
     *
     * @param context 上下文
     * @return True 如果已经添加，否则返回 false。
     */
    fun isWidgetAdded(context: Context): Boolean {
        return if (hasWidgetInstances(context, 1)) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            true
        } else {
            false
        }
    }

    /**
     * 系统是否支持请求添加 Widget。
     *
     * @return True 如果支持，否则返回 False。
     */
    fun isPinSupported(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        val manager: AppWidgetManager? = AppWidgetManager.getInstance(AppHelper.getApp())
        // A null manager skips this check, and the method then reports support.
        if (manager != null && !manager.isRequestPinAppWidgetSupported) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // 该桌面启动器不具备请求固定支持的功能
            return false
        }
        return true
    }
}
