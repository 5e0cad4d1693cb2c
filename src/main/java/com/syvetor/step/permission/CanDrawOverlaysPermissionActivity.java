/*
 * Runs the "draw over other apps" permission check as a short-lived activity. checkPermission
 * stores the caller's callback in a static field and starts this activity from the application
 * context. onCreate starts the system settings screen for result. When that screen returns with
 * the matching request code, the activity closes and reads the live overlay setting. It then calls
 * either onGranted or onDenied and clears the callback. Only one caller can wait at a time,
 * because a second checkPermission call before the first answer replaces the stored callback.
 */
package com.syvetor.step.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;

import unnamed.AppHelper;
import unnamed.AppOpenTracker;
import unnamed.StringDecoder;

/**
 * @description 悬浮窗
 */
public class CanDrawOverlaysPermissionActivity extends BaseActivity {

    /**
     * The value is fixed for the life of the process, so onCreate and onActivityResult compare the
     * same number.
     */
    private static final int CAN_DRAW_OVERLAYS_REQUEST_CODE = CanDrawOverlaysPermissionActivity.class.hashCode();

    /**
     * Static so the callback outlives this activity instance; it does not survive a process
     * restart.
     */
    private static CanDrawOverlaysCallback permissionCallback;

    public static void checkPermission(CanDrawOverlaysCallback permissionCallback) {
        CanDrawOverlaysPermissionActivity.permissionCallback = permissionCallback;
        Context context = AppHelper.getApp();
        Intent intent = new Intent(context, CanDrawOverlaysPermissionActivity.class);
        // NEW_TASK is required because the start comes from the application context rather than
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids let the activity close without a visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code are ignored and leave the activity open.
        if (requestCode == CAN_DRAW_OVERLAYS_REQUEST_CODE) {
            finish();

            if (permissionCallback == null) {
                // The process was restarted while the user was in the system settings: no one waits for the answer
                return;
            }
            // The result code is not consulted; the outcome comes from the current overlay
            // setting, which reflects what the user did in settings.
            if (Settings.canDrawOverlays(AppHelper.getApp())) {
                permissionCallback.onGranted();
            } else {
                permissionCallback.onDenied();
            }

            // Cleared so a later result cannot fire the same callback twice.
            permissionCallback = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppOpenTracker.setFromSystemPermissionPage(true);
        // The settings intent's action and URI prefix come from StringDecoder; the URI ends with
        // this app's package name, so the screen targets this app.
        startActivityForResult(
                new Intent(StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                        Uri.parse(StringDecoder.decrypt(new byte[]{}, new byte[]{}) + AppHelper.getApp().getPackageName())),
                CAN_DRAW_OVERLAYS_REQUEST_CODE
        );
    }

    @Override
    public boolean isNeedTranslateBar() {
        return false;
    }

    /**
     * For each settings round trip that finds a stored callback, exactly one of these methods is
     * called.
     */
    public interface CanDrawOverlaysCallback {

        void onGranted();

        void onDenied();

    }
}
