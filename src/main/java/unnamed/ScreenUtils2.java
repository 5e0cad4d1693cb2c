/*
 * Static helpers for screen and device queries. They convert between dp, sp and px, using either a
 * context's display metrics or the system density captured when the class loads. They read the
 * screen size in stages: display metrics first, then reflection, then the real size on API 17 and
 * above. Usable width and height are then adjusted by navigation-bar visibility, orientation, API
 * level and the brand checks in RootChecker. Integer switches are read from Settings.Secure and
 * Settings.Global, with a missing key counted as 0. The only shared state is the static density
 * and the lazily filled feature-check cache.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 屏幕相关工具
 */
public class ScreenUtils2 extends Object {

    private static final String UNUSED_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Settings keys, each read by one checker: SECURE_FLAG_KEY by isSecureFlagEnabled,
     * SECURE_DISABLED_FLAG_KEY by isSecureDisabledFlagUnset, GLOBAL_DISABLED_FLAG_KEY by
     * isGlobalFlagDisabled and GLOBAL_FLAG_KEY by isGlobalFlagEnabled.
     */
    private static final String SECURE_FLAG_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String SECURE_DISABLED_FLAG_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String GLOBAL_DISABLED_FLAG_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String GLOBAL_FLAG_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Taken from Resources.getSystem() once, at class initialisation. It is not refreshed
     * afterwards, and pxToDp and dpToPxByDensity use it instead of a context's metrics.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * A null value means the check has not run yet. The first call to hasAnySystemFeature fills
     * it, and with no synchronisation two concurrent first calls may both query and both store.
     */
    private static Boolean cachedFeatureCheck = null;

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, int dpValue) {
        // 公式： px 等于 dp 乘以密度
        // px and dp pixel conversion
        float density = getDensity(context);
        // Adding 0.5 before the int cast rounds positive values half up; for example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density + 0.5);// 加 0.5 用于四舍五入
    }

    public static void enableFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // Sets both flags that disableFullScreen clears.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * <p>
     * 判断当前设备的地区是否为指定的国家（忽略大小写）
     * </p>
     *
     * @param context 上下文
     */
    public static boolean isCurrentCountryMatch(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // API 24 and above take the first entry of the LocaleList; older versions read the
        // deprecated single locale field.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
        return locale.getCountry().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 读取系统尺寸资源的像素值，先按资源名查找，否则通过反射取得资源 id
     *
     * @param context context
     * @return 像素值，读取失败时为 0
     */
    public static int getSystemDimensionPixelSize(Context context) {

        int result = 0;
        // Two lookup paths. On a manufacturer match, a resource is looked up by name, type and
        // package. Otherwise a class is loaded by name, instantiated, and a public field on it is
        // read as the resource id.
        if (RootChecker.isManufacturerMatch()) {
            int resourceId = context.getResources()
                    .getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // getIdentifier returns 0 when the resource is absent, so result stays 0.
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            try {
                Class<?> c = Class.forName(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                // Needs an accessible no-argument constructor. The field value is converted
                // through toString and parseInt, and any failure is caught below, leaving 0.
                Object obj = c.newInstance();
                Field field = c.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int x = Integer.parseInt(field.get(obj).toString());
                if (x > 0) {
                    int resourceId = x;
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 获取屏幕的高度，特定情况下会加上虚拟按键的高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics2(context);
        int result = dm.heightPixels;
        boolean romMatch = RootChecker.isManufacturerMatch();

        if (romMatch) {
            // On a manufacturer match with the global flag on, adds whatever
            // getNavigationBarHeightRes returns, which is either a pixel size or its -1 sentinel.
            return isGlobalFlagEnabled(context) ? result + getNavigationBarHeightRes(context) : result;
        } else {
            return result;
        }

    }

    /**
     * 判断设备是否具备两项系统特性中的任意一项，结果会被缓存
     *
     * @param context context
     * @return exist ? true : false
     */
    public static final boolean hasAnySystemFeature(final Context context) {
        if (cachedFeatureCheck == null) {
            PackageManager pm = context.getPackageManager();
            boolean hasFirstFeature = pm.hasSystemFeature(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            boolean hasSecondFeature = pm.hasSystemFeature(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // Either feature being present is enough. The result is cached for the process, so
            // later calls ignore their context argument.
            cachedFeatureCheck = (hasFirstFeature || hasSecondFeature);
        }
        return cachedFeatureCheck;
    }

    /**
     * 获取 Activity 可用的屏幕高度
     */
    public static int getActivityUsableHeight(Activity activity) {
        // Hands NavigationBarHelper's visibility state for the activity to getUsableHeight.
        return getUsableHeight(activity, NavigationBarHelper.isNavBarShown(activity));
    }

    /**
     * 判断全局设置中的开关是否未开启
     *
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isGlobalFlagDisabled(Context context) {
        // Settings.Global exists from API 17, hence the @TargetApi. A missing setting reads as 0,
        // so this returns true.
        return Settings.Global.getInt(context.getContentResolver(), ScreenUtils2.GLOBAL_DISABLED_FLAG_KEY, 0) == 0;
    }

    /**
     * Returns true if phone is Lollipop or later
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 获取虚拟按键高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Returns 0 whenever a permanent menu key or a hardware back key is reported.
        if (!ScreenUtils2.hasNoHardwareKeys(context)) {
            return 0;
        }

        int resourceId = getNavigationBarHeightRes(context);
        // The helper returns -1 only when the resource is missing, so any found size, including 0,
        // is returned here.
        if (resourceId >= 0) {
            return resourceId;
        }

        int[] screenSize = getScreenSize(context);
        // Fallback is the real screen height minus getScreenHeight; for example, 2340 - 2200 = 140
        // px.
        int height = screenSize[1] - getScreenHeight(context);
        return height;
    }

    /**
     * Get usable height for the view's window
     */
    public static int getViewContentHeight(View view) {
        return getUsableHeight(view.getContext(), NavigationBarHelper.isNavBarShownByView(view));
    }

    /**
     * Return true if Activity is *NOT* full screen
     *
     * @param mediator
     */
    public static boolean isNotFullScreen(Context mediator) {
        // A context that is not an Activity always yields true.
        if (!(mediator instanceof Activity)) {
            return true;
        }
        Window activityWindow = ((Activity) mediator).getWindow();
        int windowFlags = activityWindow.getAttributes().flags;
        // Masking with FLAG_FULLSCREEN (1024) yields either 0 or 1024, so the result is true
        // exactly when that bit is clear.
        boolean isFullScreen = (windowFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 1024;
        return isFullScreen;
    }

    public static int spToPx(Context context, int spValue) {
        // scaledDensity includes the user's font scale, so text sizes follow accessibility
        // settings.
        float scaledDensity = getScaledDensity(context);
        return (int) (spValue * scaledDensity + 0.5);
    }

    /**
     * 获取屏幕的真实宽高
     *
     * @return [宽, 高]
     */
    public static int[] getScreenSize(final Context context) {
        return queryScreenSize(context);
    }

    public static int pxToDp(float pxValue) {
        // Uses the static system density; for example, 55 px at 2.75 gives 20 + 0.5, which
        // truncates to 20 dp.
        return (int) (pxValue / density + 0.5f);
    }

    public static int pxToDpWithContext(Context context, int pxValue) {
        float density = getDensity(context);
        return (int) (pxValue / density + 0.5);
    }

    /**
     * Each stage overwrites the previous width and height only if it gets that far without
     * throwing, so a failed stage keeps the earlier values.
     */
    private static int[] queryScreenSize(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // 通过反射尝试读取更准确的尺寸，失败时沿用已有的值
        try {
            Method widthMethod = Display.class.getMethod(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // Width and height are read separately, so if the height lookup throws, the new width
            // is kept while the height stays at the metrics value.
            screenWidth = (Integer) widthMethod.invoke(defaultDisplay);
            Method heightMethod = Display.class.getMethod(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            screenHeight = (Integer) heightMethod.invoke(defaultDisplay);
        } catch (Exception e) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point point = new Point();
                // getRealSize fills point, and the reflective call then fills it again. If the
                // method lookup or invocation throws, the assignments below are skipped and the
                // getRealSize values are discarded too.
                defaultDisplay.getRealSize(point);
                Method sizeMethod = Display.class.getMethod(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Point.class);
                sizeMethod.invoke(defaultDisplay, point);
                screenWidth = point.x;
                screenHeight = point.y;
            } catch (Exception e) {

            }
        }

        // Width is at index 0 and height at index 1, as getNavigationBarHeight and the usable-size
        // helpers expect.
        int[] size = new int[2];
        size[0] = screenWidth;
        size[1] = screenHeight;

        return size;
    }

    public static float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        return density;
    }

    /**
     * 判断安全设置中的开关是否开启
     *
     * @param context context
     */
    public static boolean isSecureFlagEnabled(Context context) {
        ContentResolver cr = context.getContentResolver();

        int enabled = Settings.Secure.getInt(cr, ScreenUtils2.SECURE_FLAG_KEY, 0);

        // A missing key reads as 0, which gives false.
        return enabled != 0;
    }

    /**
     * 获取 Activity 可用的屏幕宽度
     */
    public static int getActivityContentHeight(Activity activity) {
        // Returns getUsableWidth for the activity's navigation-bar state.
        return getUsableWidth(activity, NavigationBarHelper.isNavBarShown(activity));
    }

    /**
     * 获取虚拟按键是否打开的设置状态
     */
    public static boolean isNavigationBarSettingOn(Context context) {
        // When the reflected flag is false or cannot be read, the result is false for every brand.
        // Otherwise known ROM brands defer to the secure setting, and all other brands report
        // true.
        if (!queryHiddenFlag()) {
            return false;
        }

        if (RootChecker.isKnownRomBrand()) {
            return isSecureFlagEnabled(context);
        } else {
            return true;
        }
    }

    /**
     * 计算可用的屏幕高度
     *
     * @param context       context
     * @param isNavBarShown 导航栏是否显示
     */
    private static int getUsableHeight(Context context, boolean isNavBarShown) {
        int[] screenSize = getScreenSize(context);
        int screenHeight = screenSize[1];
        int currentOrientation = context.getResources().getConfiguration().orientation;
        boolean isPortrait = currentOrientation == Configuration.ORIENTATION_PORTRAIT;

        // Subtracts twice the status-bar height only when the navigation bar is hidden, the device
        // is in portrait, the brand marker is present and the API level is below 26; for example,
        // 2400 - 2 * 80 = 2240.
        if (!isNavBarShown && isPortrait && RootChecker.hasBrandMarker() && Build.VERSION.SDK_INT < 26) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
            screenHeight -= statusBarHeight * 2;
        }

        return screenHeight;

    }

    /**
     * 隐藏全屏
     *
     * @param activity activity
     */
    public static void disableFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static int dpToPxByDensity(int dpValue) {
        // Same half-up rounding as dpToPx, but with the static system density.
        int pxValue = (int) (dpValue * density + 0.5F);
        return pxValue;
    }

    public static boolean hasNoHardwareKeys(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // True only when the device reports neither a permanent menu key nor a hardware back key.
        if (!hasMenuKey && !hasBackKey) {
            return true;
        }
        return false;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics2(context); // 获取像素
        int ScreenWidth = dm.widthPixels;

        return ScreenWidth;
    }

    /**
     * 获取当前语言与地区拼接而成的标识
     *
     * @param context
     * @return locale tag
     */
    public static String getLocaleTag(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
        // The country can be empty, in which case the tag ends with the separator.
        return locale.getLanguage() + StringDecoder.decode(new byte[]{}, new byte[]{})
                + locale.getCountry();
    }

    /**
     * 计算可用的屏幕宽度，横屏时在特定条件下减去状态栏或导航栏的尺寸
     *
     * @param context
     * @param isShown Whether navbar is shown or not
     */
    public static int getUsableWidth(Context context, boolean isShown) {
        int[] screenSize = getScreenSize(context);
        int screenWidth = screenSize[0];
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // With the bar hidden, landscape devices with the brand marker below API 26 lose twice the
        // status-bar height. With it shown, landscape devices of the alternate brand lose index 1
        // of getNavBarSize, but only when the secure disabled flag is non-zero; for example, 2400
        // - 120 = 2280.
        if (!isShown) {
            if (isLandscape && RootChecker.hasBrandMarker() && Build.VERSION.SDK_INT < 26) {
                screenWidth -= StatusBarUtils.getStatusBarHeight(context) * 2;
            }
        } else {
            if (isLandscape && RootChecker.isKnownRomBrandAlt() && !isSecureDisabledFlagUnset(context)) {
                int navBarWidth = NavigationBarHelper.getNavBarSize(context)[1];
                screenWidth -= navBarWidth;
            }
        }

        return screenWidth;
    }

    /**
     * 外存状态是否为指定状态
     */
    public static boolean isExternalStorageMounted() {
        // The constant is the receiver, so a null storage state yields false rather than throwing.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                .equals(Environment.getExternalStorageState());
    }

    /**
     * 从系统资源读取虚拟按键的高度，读取失败返回 -1
     */
    private static int getNavigationBarHeightRes(Context context) {
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A found resource returns its pixel size, which may be 0; a missing one returns -1 so
        // callers can tell the two apart.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return -1;
        }
        return result;
    }


    public static int pxToSp(Context context, int pxValue) {
        float scaledDensity = getScaledDensity(context);
        return (int) (pxValue / scaledDensity + 0.5);
    }

    /**
     * 通过反射取得一个对象，再调用其方法读取布尔值，失败时返回 false
     */
    private static boolean queryHiddenFlag() {
        boolean result = false;
        try {
            // A static no-argument method is invoked with a null receiver to obtain an instance,
            // and a declared no-argument method on that instance's runtime class supplies the
            // boolean. setAccessible allows both to be non-public.
            Class targetClass = Class.forName(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            Method method = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            method.setAccessible(true);
            Object instance = method.invoke(null);

            Method flagMethod = instance.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            flagMethod.setAccessible(true);
            result = (boolean) flagMethod.invoke(instance);

        } catch (Exception e) {
            // Any failure, including a null instance, leaves result false.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Use backwards-compatible method for checking menu key
     *
     * @param context
     */
    public static boolean hasPermanentMenuKey2(Context context) {
        // Below API 11 the answer is true, API 14 and above ask ViewConfiguration, and API 11 to
        // 13 fall through to false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            return configuration.hasPermanentMenuKey();
        }
        return false;
    }

    /**
     * 判断安全设置中的开关是否未开启
     *
     * @param context context
     */
    public static boolean isSecureDisabledFlagUnset(Context context) {
        ContentResolver cr = context.getContentResolver();
        int disabled = Settings.Secure.getInt(cr, ScreenUtils2.SECURE_DISABLED_FLAG_KEY, 0);

        // A missing key reads as 0, so this returns true.
        return disabled == 0;
    }

    /**
     * 某个application是否安装到当前设备
     *
     * @param context     context
     * @param packageName 包名
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        try {
            // Flags 0 fetch only basic package info. An absent package throws
            // NameNotFoundException, which is caught and leads to false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * 获取actionBar的高度，直接从系统的style中读取
     *
     * @param context context
     */
    public static int getActionBarHeight(Context context) {
        int result = 0;
        TypedValue tv = new TypedValue();
        // When the theme does not resolve actionBarSize, the result stays 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return result;
    }

    public static float getScaledDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float scaledDensity = metrics.scaledDensity;
        return scaledDensity;
    }

    /**
     * 判断全局设置中的开关是否开启
     *
     * @param context context
     */
    public static boolean isGlobalFlagEnabled(Context context) {
        ContentResolver cr = context.getContentResolver();

        int enabled = Settings.Global.getInt(cr, ScreenUtils2.GLOBAL_FLAG_KEY, 0);

        // A missing key reads as 0, which gives false.
        return enabled != 0;
    }

    /**
     * Return true if Activity is currently full screen
     *
     * @param activity
     */
    public static boolean isFullScreen(Activity activity) {
        Window activityWindow = activity.getWindow();
        int windowFlags = activityWindow.getAttributes().flags;
        // True exactly when the FLAG_FULLSCREEN bit (1024) is set.
        boolean isFullScreen = (windowFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 1024;
        return isFullScreen;
    }

    /**
     * 检测网络是否可用
     *
     * @param context 上下文
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        // 得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 去进行判断网络是否连接
        if (manager.getActiveNetworkInfo() != null) {
            // Any non-null active network info counts as available; its connected state is not
            // checked.
            return true;
        }
        return false;
    }


    public static DisplayMetrics getDisplayMetrics2(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm;
    }

    /**
     * Returns usable width for the view's window
     *
     * @param view
     */
    public static int getViewUsableWidth(View view) {
        Context context = view.getContext();
        // Width counterpart of getViewContentHeight, using the view's context and the
        // navigation-bar state of its window.
        boolean isNavBarShown = NavigationBarHelper.isNavBarShownByView(view);
        return getUsableWidth(context, isNavBarShown);
    }

    public ScreenUtils2() {
        super();
    }
}
