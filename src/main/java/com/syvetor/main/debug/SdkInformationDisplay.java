package com.syvetor.main.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;

/**
 * Shows the SDK levels the app runs with: the device's Android SDK and the app's target and minimum SDK.
 */
public class SdkInformationDisplay {

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(getInformation(activity))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    static String getInformation(Activity activity) {
        android.content.pm.ApplicationInfo info = activity.getApplicationInfo();
        return "Android SDK: " + Build.VERSION.SDK_INT + "\n"
                + "Target SDK: " + info.targetSdkVersion + "\n"
                + "Min SDK: " + info.minSdkVersion + "\n"
                + "App: " + AppUtils.getAppVersionName();
    }
}
