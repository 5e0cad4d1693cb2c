/*
 * Runs the location permission flow as a short-lived activity, with a 24-hour throttle on repeat
 * prompts. checkPermission stores a static callback and launches the activity with a force flag.
 * onCreate picks the path. If the permission is already granted, it reports at once. If it was
 * denied within 24 hours and the call is not forced, it reports a silent deny. If a recent denial
 * was permanent, it offers a dialog that opens the app's settings. If a recent denial was not
 * permanent, an explanation dialog leads to the system request. Otherwise it requests directly.
 * Each denial stores its time and a permanent flag in shared preferences. After a trip to
 * settings, onResume reads the live state. Every path that finishes reports through the static
 * callback.
 */
package com.syvetor.step.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.step.R;
import com.syvetor.step.location.dialog.WeatherAgainPermissionDialog;
import com.syvetor.step.location.dialog.WeatherRequestPermissionDialog;

import java.util.List;

import unnamed.AppHelper;
import unnamed.SharedPrefsHelper;
import unnamed.StringDecoder;

public class LocationPermissionActivity extends BaseActivity {

    /**
     * Preference keys for the last denial time and whether that denial was permanent; they are
     * written together by saveDenied.
     */
    private static final String PERMISSION_DENIED_TIME = StringDecoder.decrypt(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_FOREVER = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    /**
     * Static and never cleared by this class; every reporting path calls it without a null check,
     * so checkPermission must set it before the activity starts.
     */
    public static LocationPermissionCallback permissionCallback;
    /**
     * Set only when the user chooses to open app settings, so onResume acts only on the resume
     * that follows that trip.
     */
    private boolean isLaunchSettingPage;

    private WeatherRequestPermissionDialog weatherRequestPermissionDialog;
    private WeatherAgainPermissionDialog weatherAgainPermissionDialog;

    private static final String[] permission = new String[]{};

    public static void checkPermission(boolean forceRequestPermission, LocationPermissionCallback permissionCallback) {
        // The no-argument Handler binds to the calling thread's Looper, so the caller must be on a
        // Looper thread. Both the callback assignment and the launch wait until that message runs.
        new Handler().post(() -> {
            LocationPermissionActivity.permissionCallback = permissionCallback;
            Context context = AppHelper.getApp();
            Intent intent = new Intent(context, LocationPermissionActivity.class);
            // The force flag travels as a boolean extra and is read back in onCreate as isAgain.
            intent.putExtra(StringDecoder.decrypt(new byte[]{}, new byte[]{}), forceRequestPermission);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    /**
     * An absent time defaults to 0, which is far in the past, so a user who never denied gets
     * false. For example, a denial 3 hours ago gives 10,800,000 ms, which is under 86,400,000 ms
     * (24 h), so the result is true.
     */
    private static boolean hasDenied() {
        SharedPrefsHelper defaultPrefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        long time = defaultPrefs.getLong(PERMISSION_DENIED_TIME, 0);
        // denied within the last 24 hours
        return System.currentTimeMillis() - time < 86400000L;
    }

    private static boolean isDeniedForever() {
        SharedPrefsHelper defaultPrefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        return defaultPrefs.getBoolean(PERMISSION_DENIED_FOREVER, false);
    }

    private void requestPermission() {
        setContentView(R.layout.step_permission_statement_location);
        TextView textView = findViewById(R.id.permission_location);
        SpannableString spannableString = new SpannableString(StringDecoder.decrypt(new byte[]{}, new byte[]{}));
        // The bold span covers characters 0 to 4 (the end index 5 is exclusive), so the text must
        // be at least five characters long.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        // The system request is posted to run after the statement layout has been set on this
        // activity.
        new Handler().post(() -> {
            PermissionUtils.permission(permission)
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissionsGranted) {
                            permissionCallback.onGranted2();
                            finish();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever,
                                             @NonNull List<String> permissionsDenied) {
                            // An empty permanent-denial list means a plain denial: it is recorded
                            // and reported right away. Otherwise the denial is recorded as
                            // permanent and the settings dialog is offered, because the system
                            // prompt would not appear again.
                            if (permissionsDeniedForever.isEmpty()) {
                                saveDenied(false);
                                permissionCallback.onDenied2();
                                finish();
                            } else {
                                saveDenied(true);
                                weatherAgainPermissionDialog =
                                        new WeatherAgainPermissionDialog(LocationPermissionActivity.this,
                                                false,
                                                new WeatherAgainPermissionDialog.AgainPermissionCallback() {
                                                    @Override
                                                    public void onOpen() {
                                                        // The flag is raised before leaving for settings, so
                                                        // onResume reports the outcome when the user
                                                        // returns.
                                                        isLaunchSettingPage = true;
                                                        PermissionUtils.launchAppDetailsSettings();
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        permissionCallback.onDenied2();
                                                        finish();
                                                    }
                                                });
                                weatherAgainPermissionDialog.show();
                            }
                        }
                    }).request();
        });
    }

    /**
     * The time and the permanent flag are written as a pair, so hasDenied and isDeniedForever
     * always describe the same most recent denial.
     */
    private static void saveDenied(boolean isDeniedForever) {
        SharedPrefsHelper defaultPrefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        defaultPrefs.putLong(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        defaultPrefs.putBoolean(PERMISSION_DENIED_FOREVER, isDeniedForever);
        defaultPrefs.commitPending();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean permissionGranted = PermissionUtils.isGranted(permission);
        if (permissionGranted) {
            permissionCallback.onGranted2();
            finish();
        } else {
            boolean isAgain =
                    getIntent().getBooleanExtra(StringDecoder.decrypt(new byte[]{}, new byte[]{}), false);
            // When the call is not forced and a denial happened in the last 24 hours, the activity
            // reports denied without showing any UI.
            if (!isAgain && hasDenied()) {
                permissionCallback.onDenied2();
                finish();
                return;
            }

            // Reached only when the call is forced or no denial happened in the last 24 hours, so
            // a recent denial here always comes from a forced call.
            if (hasDenied()) {
                if (isDeniedForever()) {
                    weatherAgainPermissionDialog =
                            new WeatherAgainPermissionDialog(this, false,
                                    new WeatherAgainPermissionDialog.AgainPermissionCallback() {
                                        @Override
                                        public void onOpen() {
                                            isLaunchSettingPage = true;
                                            PermissionUtils.launchAppDetailsSettings();
                                        }

                                        @Override
                                        public void onCancel() {
                                            permissionCallback.onDenied2();
                                            finish();
                                        }
                                    });
                    weatherAgainPermissionDialog.show();
                } else {
                    weatherRequestPermissionDialog =
                            new WeatherRequestPermissionDialog(this,
                                    new WeatherRequestPermissionDialog.RequestPermissionCallback() {
                                        @Override
                                        public void onOpen() {
                                            requestPermission();
                                        }

                                        @Override
                                        public void onCancel() {
                                            permissionCallback.onDenied2();
                                            finish();
                                        }
                                    });
                    weatherRequestPermissionDialog.show();
                }
            } else {
                requestPermission();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before any settings trip the flag is false, so the resume that follows onCreate does
        // nothing. After a trip, the live permission state decides the report, and both branches
        // close the activity.
        if (isLaunchSettingPage) {
            if (PermissionUtils.isGranted(permission)) {
                permissionCallback.onGranted2();
                finish();
            } else {
                permissionCallback.onDenied2();
                finish();
            }
        }
    }

    @Override
    public boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK whatever happened; callers learn the outcome only through
        // the static callback.
        setResult(Activity.RESULT_OK, null);
        super.finish();
        overridePendingTransition(0, 0);
    }

    public interface LocationPermissionCallback {

        void onGranted2();

        void onDenied2();

    }
}
