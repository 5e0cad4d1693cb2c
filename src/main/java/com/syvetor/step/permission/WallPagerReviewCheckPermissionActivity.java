package com.syvetor.step.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import unnamed.AppHelper;
import unnamed.WallpaperGuideManager;

/**
 * Asks the user to set the app's review (preview) live wallpaper: opens the system's live wallpaper picker on the
 * review wallpaper service and, when the user comes back, tells the callback whether the app's wallpaper is now set.
 */
public class WallPagerReviewCheckPermissionActivity extends Activity {

    public static final int REQUEST_CODE_REVIEW_WALLPAPER = 1002;

    /** What the review wallpaper request reports to its caller. */
    public interface PermissionCallback {
        /** The app's wallpaper is set. */
        void onGranted();

        /** The user came back without setting it. */
        void onDenied();
    }

    private static PermissionCallback permissionCallback;

    public static void checkPermission(PermissionCallback callback) {
        permissionCallback = callback;
        Context context = AppHelper.getApp();
        Intent intent = new Intent(context, WallPagerReviewCheckPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        WallpaperGuideManager.getInstance().openReviewWallpaperPicker(this, REQUEST_CODE_REVIEW_WALLPAPER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_REVIEW_WALLPAPER) {
            return;
        }
        WallpaperGuideManager.getInstance().resetLaunching(this);
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback != null) {
            if (WallpaperGuideManager.getInstance().isCurrentWallpaper(this)) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
        finish();
    }
}
