package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.syvetor.step.R
import com.syvetor.step.shortcut.ShortcutPolytechnicActivity
import com.syvetor.step.utils.UserGroupTestManager

class ShortcutHelper private constructor() { object InstanceHolder { private val instance = ShortcutHelper()
        fun getInstance(): ShortcutHelper {
            return instance
        }
    }

    companion object {
        private val INSTANCE = InstanceHolder.getInstance()
                private val decodedString = StringDecoder.decode(ByteArray(0), ByteArray(0))
                private val decodedString2 = StringDecoder.decode(ByteArray(0), ByteArray(0))
                private val decodedShortcutId = StringDecoder.decode(ByteArray(0), ByteArray(0))
                private val decodedString3 = StringDecoder.decode(ByteArray(0), ByteArray(0))
                private val decodedString4 = StringDecoder.decode(ByteArray(0), ByteArray(0))

        @JvmStatic
        fun getInstance(): ShortcutHelper {
            return INSTANCE
        }

        @JvmStatic
        fun getFirstShortcutId(): String {
            return decodedShortcutId
        }

        @JvmStatic
        fun getSecondShortcutId(): String {
            return decodedString2
        }

        @JvmStatic
        fun getThirdShortcutId(): String {
            return decodedString
        }

        @JvmStatic
        fun getFourthShortcutId(): String {
            return decodedString3
        }

        @JvmStatic
        fun getFifthShortcutId(): String {
            return decodedString4
        }
    }

    /**
     * 创建基础Intent
     */
    private fun createBaseIntent(): Intent {
        val intent = Intent(AppHelper.getApp(), ShortcutPolytechnicActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * 创建主快捷方式Intent
     */
    private fun createMainIntent(): Intent {
        val intent = createBaseIntent()
        intent.action = StringDecoder.decode(ByteArray(0), ByteArray(0))
        return intent
    }

    /**
     * 创建删除快捷方式Intent
     */
    private fun createDeleteIntent(): Intent {
        val intent = createBaseIntent()
        intent.action = StringDecoder.decode(ByteArray(0), ByteArray(0))
        return intent
    }

    /**
     * 创建移除快捷方式Intent
     */
    private fun createRemoveIntent(): Intent {
        val intent = createBaseIntent()
        intent.action = StringDecoder.decode(ByteArray(0), ByteArray(0))
        return intent
    }

    /**
     * 创建红包快捷方式Intent
     */
    private fun createRedpackIntent(): Intent {
        val intent = createBaseIntent()
        intent.action = StringDecoder.decode(ByteArray(0), ByteArray(0))
        return intent
    }

    /**
     * 创建提现快捷方式Intent
     */
    private fun createWithdrawIntent(): Intent {
        val intent = createBaseIntent()
        intent.action = StringDecoder.decode(ByteArray(0), ByteArray(0))
        return intent
    }

    /**
     * 获取卸载图标资源ID
     */
    private fun getUninstallIconResId(): Int {
        return R.drawable.shortcut_uninstall_red_icon
    }

    /**
     * 获取删除图标资源ID
     */
    private fun getDeleteIconResId(): Int {
        return R.drawable.shortcut_delete_red_icon
    }

    /**
     * 获取移除图标资源ID
     */
    private fun getRemoveIconResId(): Int {
        return R.drawable.shortcut_remove_red_icon
    }

    /**
     * 获取红包图标资源ID
     */
    private fun getRedpackIconResId(): Int {
        return R.drawable.shortcut_redpack_icon
    }

    /**
     * 获取提现图标资源ID
     */
    private fun getWithdrawIconResId(): Int {
        return R.drawable.shortcut_withdraw_icon
    }

    /**
     * 创建动态快捷方式
     *
     * @param context     上下文
     * @param id          快捷方式ID
     * @param label       快捷方式标签
     * @param icon        快捷方式图标
     * @param intent      快捷方式Intent
     * @return 是否创建成功
     */
    private fun pushShortcut(context: Context, id: String, label: String, icon: IconCompat, intent: Intent): Boolean {
        if (Build.VERSION.SDK_INT >= 25) {
            val shortcutInfo = ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(label)
                .setIcon(icon)
                .setIntent(intent)
                .build()

            ShortcutManagerCompat.pushDynamicShortcut(context, shortcutInfo)
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            val message = StringDecoder.decode(ByteArray(0), ByteArray(0)) + id + StringDecoder.decode(ByteArray(0), ByteArray(0)) + label
            return true
        }
        StringDecoder.decode(ByteArray(0), ByteArray(0))
        StringDecoder.decode(ByteArray(0), ByteArray(0))
        return false
    }

    /**
     * 移除动态快捷方式
     *
     * @param context 上下文
     * @param ids     要移除的快捷方式ID列表
     */
    private fun removeShortcuts(context: Context, ids: List<String>) {
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManagerCompat.removeDynamicShortcuts(context, ids)
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            val message = StringDecoder.decode(ByteArray(0), ByteArray(0)) + ids
        }
    }

    /**
     * 创建所有快捷方式
     */
    fun createShortcuts(context: Context = AppHelper.getApp()) {
        if (!canCreateShortcuts()) {
            return
        }

        // 只记录主快捷方式的创建结果
        var hasCreated = false

        if (UserGroupTestManager.getInstance().hasStatusCode()) {
            val id = decodedString
            val label = StringDecoder.decode(ByteArray(0), ByteArray(0))
            val icon = IconCompat.createWithResource(context, getUninstallIconResId())
            hasCreated = pushShortcut(context, id, label, icon, createMainIntent())
        } else if (UserGroupTestManager.getInstance().hasBuildTag()) {
            // 主快捷方式
            val id1 = decodedString
            val label1 = StringDecoder.decode(ByteArray(0), ByteArray(0))
            val icon1 = IconCompat.createWithResource(context, getUninstallIconResId())
            hasCreated = pushShortcut(context, id1, label1, icon1, createMainIntent())

            // 删除快捷方式
            val id2 = decodedString2
            val label2 = StringDecoder.decode(ByteArray(0), ByteArray(0))
            val icon2 = IconCompat.createWithResource(context, getDeleteIconResId())
            pushShortcut(context, id2, label2, icon2, createDeleteIntent())
        } else if (UserGroupTestManager.getInstance().hasChannelId()) {
            // 主快捷方式
            val id1 = decodedString
            val label1 = StringDecoder.decode(ByteArray(0), ByteArray(0))
            val icon1 = IconCompat.createWithResource(context, getUninstallIconResId())
            hasCreated = pushShortcut(context, id1, label1, icon1, createMainIntent())

            // 移除快捷方式
            val id2 = decodedShortcutId
            val label2 = StringDecoder.decode(ByteArray(0), ByteArray(0))
            val icon2 = IconCompat.createWithResource(context, getRemoveIconResId())
            pushShortcut(context, id2, label2, icon2, createRemoveIntent())
        }

        if (UserGroupTestManager.getInstance().hasBuildTag()) {
            // 红包快捷方式
            val id1 = decodedString3
            val label1 = StringDecoder.decode(ByteArray(0), ByteArray(0))
            val icon1 = IconCompat.createWithResource(context, getRedpackIconResId())
            pushShortcut(context, id1, label1, icon1, createRedpackIntent())

            // 提现快捷方式
            val id2 = decodedString4
            val label2 = StringDecoder.decode(ByteArray(0), ByteArray(0))
            val icon2 = IconCompat.createWithResource(context, getWithdrawIconResId())
            pushShortcut(context, id2, label2, icon2, createWithdrawIntent())
        }

        AppPrefsCache.setFlagD()

        if (hasCreated) {
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            StringDecoder.decode(ByteArray(0), ByteArray(0))
        }
    }

    /**
     * 检查是否可以创建快捷方式
     */
    fun canCreateShortcuts(): Boolean {
        if (AppPrefsCache.isFlagD()) {
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            return false
        }

        // 检查用户组
        if (!UserGroupTestManager.getInstance().hasStatusCode() && !UserGroupTestManager.getInstance().hasBuildTag() && !UserGroupTestManager.getInstance().hasChannelId()) {
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            return false
        }

        if (!LocalSettings.getInstance().isFeatureEnabled()) {
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            return false
        }

        if (!LocalSettings.getInstance().isOverThreshold()) {
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            return false
        }

        return true
    }

    /**
     * 移除所有动态快捷方式
     *
     * @param context 上下文
     */
    fun removeAllShortcuts(context: Context) {
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManagerCompat.removeAllDynamicShortcuts(context)
            StringDecoder.decode(ByteArray(0), ByteArray(0))
            StringDecoder.decode(ByteArray(0), ByteArray(0))
        }
    }
}
