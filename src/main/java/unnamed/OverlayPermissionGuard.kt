package unnamed

import android.provider.Settings
import com.syvetor.step.utils.UserGroupTestManager

object OverlayPermissionGuard {
    fun isEnvironmentValid(): Boolean {
        if (DebugConfig.isDebugEnabled()) return true
        if (!LocalSettings.getInstance().isFeatureEnabled()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!LocalSettings.getInstance().isOverThreshold()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!UserGroupTestManager.getInstance().hasRegionCode()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        return true
    }

    fun startIfPermitted() {
        if (canShowOverlay()) {
            FrequencyController.shared.start()
        }
    }

    fun canShowOverlay(): Boolean {
        if (!LocalSettings.getInstance().isFeatureEnabled()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!LocalSettings.getInstance().isOverThreshold()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!UserGroupTestManager.getInstance().hasRoleName()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!ConfigCheck.isFeatureEnabled()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!Settings.canDrawOverlays(AppHelper.getApp())) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        return true
    }
}
