/*
 * Reports a permission status as one of the integer codes below, choosing how to check it from the
 * device manufacturer. The manufacturer string is lowercased once when the class loads.
 * getPermissionStatus hands the context to a RomPermissionChecker method picked by the first
 * manufacturer fragment that matches. The two boolean helpers call it with the application context
 * from AppHelper and compare the code it returns.
 */
package com.syvetor.step.utils;

import android.content.Context;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.AppHelper;
import unnamed.RomPermissionChecker;
import unnamed.StringDecoder;

public class ShortcutPermission {
    /**
     * Default result when no manufacturer branch assigns a checker value.
     */
    public static final int STATUS_UNKNOWN = 2;
    public static final int STATUS_PRIMARY = 0;
    public static final int STATUS_SECONDARY = 1;
    public static final int STATUS_NOT_SUPPORTED = -1;
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Lowercased once at class load, so every check compares against the same value; because
     * contains is case-sensitive, a fragment with capitals could never match it.
     */
    private static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase();

    /**
     * 权限状态结果值
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionResult {
    }

    /**
     * 是否一级权限
     */
    public static boolean isPrimaryPermission() {
        return getPermissionStatus(AppHelper.getApp()) == STATUS_PRIMARY;
    }

    /**
     * 是否未知权限
     */
    public static boolean isUnknownPermission() {
        return getPermissionStatus(AppHelper.getApp()) == STATUS_UNKNOWN;
    }

    /**
     * Starts from STATUS_UNKNOWN and returns it unchanged unless a branch assigns a checker
     * result. Whatever code the checker returns is passed straight through.
     */
    public static int getPermissionStatus(Context context) {
        int ret = STATUS_UNKNOWN;

        String msg = StringDecoder.decode(new byte[]{}, new byte[]{})
                + MANUFACTURER + StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Build.VERSION.SDK_INT;
        // Branches are tried in order and only the first whose fragment is a substring of the
        // manufacturer runs, so a manufacturer containing two fragments gets the earlier check.
        if (MANUFACTURER.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ret = RomPermissionChecker.checkViaReflection(context);
        } else if (MANUFACTURER.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ret = RomPermissionChecker.checkAppOpsStatus(context);
        } else if (MANUFACTURER.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ret = RomPermissionChecker.queryPackageStatus(context);
        } else if (MANUFACTURER.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ret = RomPermissionChecker.queryProviderStatus(context);
        } else if (MANUFACTURER.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
        } else if (MANUFACTURER.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
        }

        return ret;
    }
}
