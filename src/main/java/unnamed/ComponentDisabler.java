package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Once the home-screen widget is in place, the widget becomes the app's entry on the desk: the launcher entry of
 * the app is turned off.
 */
public class ComponentDisabler {

    public static final ComponentDisabler INSTANCE = new ComponentDisabler();

    private ComponentDisabler() {
    }

    /** Turns the launcher entry off when the app has a desk widget. */
    public void disableIfEligible() {
        if (!AppPrefsCache.hasDeskComponent()) {
            return;
        }
        Context context = AppHelper.getApp();
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        ComponentName launcher = launchIntent.getComponent();
        packageManager.setComponentEnabledSetting(launcher,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
