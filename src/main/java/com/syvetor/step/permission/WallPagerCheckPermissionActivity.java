package com.syvetor.step.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import unnamed.AppHelper;
import unnamed.WallpaperGuideManager;

/**
 * Asks the user to set the app's live wallpaper: opens the system's live wallpaper picker and, when the user comes
 * back, tells the callback whether the app's wallpaper is now the current one.
 */
public class WallPagerCheckPermissionActivity extends Activity {

    public static final int REQUEST_CODE_WALLPAPER = 1001;

    /** What the wallpaper guide reports to its caller. */
    public interface WallPagerCallback {
        /** The guide is shown. */
        void onShow();

        /** The system's picker is being opened. */
        void onSystemSettings();

        /** The app's wallpaper is set. */
        void onAllow();

        /** The user came back without setting it. */
        void onReject();

        /** The guide ends without the wallpaper. */
        void onDeny();
    }

    private static WallPagerCallback wallPagerCallback;

    public static void checkPermission(WallPagerCallback callback) {
        wallPagerCallback = callback;
        Context context = AppHelper.getApp();
        Intent intent = new Intent(context, WallPagerCheckPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (wallPagerCallback != null) {
            wallPagerCallback.onShow();
        }
        WallpaperGuideManager.getInstance().openLiveWallpaperPicker(this, REQUEST_CODE_WALLPAPER, () -> {
            if (wallPagerCallback != null) {
                wallPagerCallback.onSystemSettings();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_WALLPAPER) {
            return;
        }
        WallpaperGuideManager.getInstance().resetLaunching(this);
        WallPagerCallback callback = wallPagerCallback;
        wallPagerCallback = null;
        if (callback != null) {
            if (WallpaperGuideManager.getInstance().isCurrentWallpaper(this)) {
                callback.onAllow();
            } else {
                callback.onReject();
                callback.onDeny();
            }
        }
        finish();
    }
}
