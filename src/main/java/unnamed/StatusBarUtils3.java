/*
 * Reads the status bar height and styles the status bar across Android versions. The height comes
 * from a three-step fallback: a reflected internal dimension field, then a system resource lookup,
 * then a 36dp default. The first positive result is cached in a static field for all later calls.
 * Styling picks an API path by SDK level. From Lollipop the window draws its own bar with content
 * laid out behind it, and on KitKat a translucent flag is used. Below KitKat the styling and
 * view-height methods do nothing, while setFullScreenFlags uses the full-screen flag instead.
 * setTranslucentStatusBar routes through applyStatusBarStyle.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class StatusBarUtils3 {
    // 默认高度(36dp)
    private static final int DEFAULT_HEIGHT_DP = 36;
    // 缓存状态栏高度
    private static int cachedStatusBarHeight = 0;

    /**
     * 从系统资源中读取状态栏高度
     */
    private static int readResourceStatusBarHeight(Resources res) {
        int id = res.getIdentifier(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        // getIdentifier returns 0 when the resource is not found, which becomes -1 here so callers
        // can test for a non-positive height.
        return id > 0 ? res.getDimensionPixelSize(id) : -1;
    }

    /**
     * 获取状态栏高度(推荐使用)
     * @param resources 资源
     * @return 状态栏高度，单位px
     */
    public static int getStatusBarHeight(Resources resources) {
        // 资源为空时返回默认值
        if (resources == null) {
            // A null Resources returns the dp default without caching it, so a later call with
            // real resources still tries both lookups.
            return getDefaultStatusBarHeight();
        }

        // 第一种方法：通过反射获取系统内部尺寸
        if (cachedStatusBarHeight <= 0) {
            try {
                // The reflected class is instantiated, one public field is read and its value is
                // parsed as a resource id; any failure on the way (missing class or field,
                // non-numeric value, unknown id) is only logged and leaves the cache non-positive
                // for the next step.
                Class<?> aClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // 创建实例
                Object obj = aClass.newInstance();
                // 获取字段
                Field field = aClass.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // 获取字段值
                Object value = field.get(obj);
                // 通过Resources获取像素值
                cachedStatusBarHeight = resources.getDimensionPixelSize(Integer.parseInt(value.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 第二种方法：通过系统资源获取
        if (cachedStatusBarHeight <= 0) {
            // Runs only when reflection left the cache non-positive; a -1 from the resource lookup
            // falls through to the default below.
            cachedStatusBarHeight = readResourceStatusBarHeight(resources);
        }

        // 第三种方法：使用默认值
        if (cachedStatusBarHeight <= 0) {
            // The default is cached too, so once this step runs the two real lookups are never
            // tried again in this process.
            cachedStatusBarHeight = getDefaultStatusBarHeight();
        }

        return cachedStatusBarHeight;
    }

    /**
     * 设置透明状态栏
     */
    public static void setTransparentStatusBar(Activity activity) {
        // A null activity or a null window ends the call with no effect.
        if (activity == null) {
            return;
        }

        // From Lollipop the translucent flag is cleared so that setStatusBarColor can take effect,
        // and content is laid out behind a transparent bar; on KitKat only the translucent flag is
        // added.
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Android 5.0+ 使用新API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 清除透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置系统UI标志：布局稳定 + 布局延伸到状态栏
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );

            // 添加标志：绘制系统背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android 4.4 使用半透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置状态栏文字为深色
     */
    public static void setLightStatusBarText(Activity activity) {

        // Below API 23 the light-bar flag is unavailable, so nothing changes; the activity must be
        // non-null because it is used without a check. The flag is OR-ed into the current flags,
        // so layout flags set earlier are kept.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        // 获取装饰视图
        View decorView = activity.getWindow().getDecorView();
        // 获取当前标志位
        int flags = decorView.getSystemUiVisibility();
        // 浅色状态栏，文字为深色
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        //设置
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 获取动态计算的状态栏高度
     *
     * @param resources 资源对象
     * @return 状态栏高度，单位px
     */
    public static int getStatusBarHeightSafe(Resources resources) {
        // Android 4.4+ 支持状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below KitKat this returns 0 and neither reads nor fills the height cache.
            return getStatusBarHeight(resources);
        }
        return 0;
    }

    /**
     * 统一适配状态栏样式（核心方法）
     * @param activity 当前页面
     * @param isLightMode 状态栏文字颜色：true=黑色（适配浅色背景），false=白色（适配深色背景）
     */
    public static void applyStatusBarStyle(@NonNull Activity activity, boolean isLightMode, int hexColor, int statusColor) {
        Window window = activity.getWindow();
        // 1. 先设置状态栏为透明/全屏（核心：让页面背景延伸到状态栏）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // From M the bar takes hexColor, and dark text is added only when isLightMode is true;
            // between Lollipop and M the statusColor fallback is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(hexColor);
                if (isLightMode) {
                    setLightStatusBarText(activity);
                }
            } else {
                window.setStatusBarColor(statusColor); // 低版本无法设置深色文字，使用备用颜色
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4将状态栏设置为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                // On KitKat the color is drawn through SystemBarTint with statusColor; an
                // exception is ignored and leaves the bar only translucent.
                SystemBarTint tintManager = new SystemBarTint(activity);
                tintManager.setStatusBarEnabled(true);
                tintManager.setBarColor(statusColor);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 获取默认状态栏高度
     *
     * @return 默认高度，单位px
     */
    private static int getDefaultStatusBarHeight() {
        // This converted value is what getStatusBarHeight stores when both lookups fail.
        return DimenUtils.dpToPx(DEFAULT_HEIGHT_DP);
    }

    /**
     * 动态调整页面开头的View高度适应状态栏
     *
     * @param context     上下文
     * @param headerView  需要调整的View
     *
     * <p>使用示例：</p>
     * <pre>
     * StatusBarUtils3.setViewHeightToStatusBar(this, toolbar);
     * </pre>
     */
    public static void setViewHeightToStatusBar(Context context, View headerView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(context.getResources());
            // A view whose layout params are still null stays unchanged, although the height is
            // still looked up and cached; otherwise its height becomes exactly the bar height.
            if (params != null) {
                params.height = statusBarHeight;
                headerView.setLayoutParams(params);
            }
        }
    }

    /**
     * 设置全屏标志
     * @param window 需要设置的窗口
     */
    public static void setFullScreenFlags(Window window) {

        // Android 4.4 以下使用旧标志
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // setFlags with the same value and mask sets only that flag and keeps the others;
            // below KitKat the whole window goes full screen and hides the bar.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        } else {
            // Android 4.4+ 使用透明状态栏标志
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        }
    }

    public static void setTranslucentStatusBar(Activity activity, boolean darkText) {
        if (activity == null) return;
        boolean isLightText = !darkText;
        // hexColor is always transparent here, so on M and later the bar is transparent;
        // statusColor matters only below M, where dark text cannot be set, so light text gets
        // translucent black behind it and dark text gets a transparent bar.
        int statusBarColor = isLightText ? Color.parseColor("#33000000") : Color.TRANSPARENT;
        applyStatusBarStyle(activity, darkText, Color.TRANSPARENT, statusBarColor);
    }
}
