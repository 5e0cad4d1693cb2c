package unnamed

import android.provider.Settings
import com.syvetor.step.utils.UserGroupTestManager

object OverlayPermissionGuard {
    fun isEnvironmentValid(): Boolean {
        if (DebugConfig.isDebugEnabled()) return true
        if (!LocalSettings.getInstance().isFeatureEnabled()) {
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!LocalSettings.getInstance().isOverThreshold()) {
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!UserGroupTestManager.getInstance().hasRegionCode()) {
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        return true
    }

    fun startIfPermitted() {
        if (canShowOverlay()) {
            FrequencyController.factory.shared.start()
        }
    }

    fun canShowOverlay(): Boolean {
        if (!LocalSettings.getInstance().isFeatureEnabled()) {
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!LocalSettings.getInstance().isOverThreshold()) {
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!UserGroupTestManager.getInstance().hasRoleName()) {
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!ConfigCheck.isValid()) {
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!Settings.canDrawOverlays(AppHelper.getApp())) {
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            StringCipher.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        return true
    }
}
