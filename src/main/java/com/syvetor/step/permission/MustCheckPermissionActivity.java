/*
 * Shows a permission statement screen and reports the result to one static callback.
 * checkPermission stores the callback and starts the activity from the application context.
 * onCreate answers at once when a denial is under a day old or the permissions are already
 * granted; otherwise it shows two bolded text lines and asks through PermissionUtils. Each outcome
 * sends analytics events, calls onGranted3 or onDenied3 and finishes. A denial time kept in
 * default preferences holds back new requests for 24 hours.
 */
package com.syvetor.step.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.step.R;

import java.util.List;

import unnamed.AnalyticsReporter;
import unnamed.AppHelper;
import unnamed.LocalSettings;
import unnamed.SharedPrefsHelper;
import unnamed.StringDecoder;

public class MustCheckPermissionActivity extends BaseActivity {

    /**
     * Shared between the static starter and the instance. Every result path calls it, so
     * checkPermission must set it before onCreate runs.
     */
    public static PermissionCallback permissionCallback;

    private String[] permission;

    public static void checkPermission(PermissionCallback callback) {
        // new Handler() binds to the calling thread's looper, so the caller needs a thread with a
        // looper. The start then runs on a later turn of that loop.
        new Handler().post(() -> {
            permissionCallback = callback;
            Context context = AppHelper.getApp();
            Intent intent = new Intent(context, MustCheckPermissionActivity.class);
            // Required because the start uses the application context rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }


    @Override
    public boolean isNeedTranslateBar() {
        return false;
    }


    @Override
    public void finish() {
        setResult(RESULT_OK, null);
        super.finish();
        // Zero transition ids close the screen with no exit animation.
        overridePendingTransition(0, 0);
    }

    /**
     * True when the stored time is less than 86400000 ms (24 h) ago. Example: denied at T and
     * checked at T+3600000 gives 3600000 < 86400000, so true. With nothing stored the default 0
     * makes the gap the whole epoch time, so false.
     */
    private static boolean hasDenied() {
        long deniedMillis = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp())
                .getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        return System.currentTimeMillis() - deniedMillis < 86400000L;
    }

    private static boolean isNotNeedImeiPermission() {
        // Q is API 29, so any device at that level or above skips the extra request, as does a
        // stored key in LocalSettings.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || LocalSettings.getInstance().hasStoredKey();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Within the denial window the user sees no UI: the denied callback fires and the screen
        // closes.
        if (hasDenied()) {
            permissionCallback.onDenied3();
            finish();
            return;
        }
        if (isNotNeedImeiPermission()) {
            permission = new String[]{};
        } else {
            permission = new String[]{};
        }
        // The already-granted path sends the same events as onGranted below. The purchase event is
        // sent only when the extra check applies.
        if (PermissionUtils.isGranted(permission)) {
            if (!isNotNeedImeiPermission()) {
                AnalyticsReporter.reportPurchase(true);
            }
            AnalyticsReporter.reportNetwork(true);
            permissionCallback.onGranted3();
            finish();
            return;
        }

        setContentView(R.layout.step_permission_statement);
        TextView storageCon = findViewById(R.id.permission_storage);
        SpannableString spannableString = new SpannableString(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        StyleSpan spansize = new StyleSpan(Typeface.BOLD);
        // Bolds the first 5 characters of the decoded text, so that text must be at least 5
        // characters long.
        spannableString.setSpan(spansize, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        storageCon.setText(spannableString);
        TextView phoneStateCon = findViewById(R.id.permission_phonestate);
        SpannableString phoneStateSpannableString = new SpannableString(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        StyleSpan phoneStateSpansize = new StyleSpan(Typeface.BOLD);
        // Same pattern with the first 8 characters bold.
        phoneStateSpannableString.setSpan(phoneStateSpansize, 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        phoneStateCon.setText(phoneStateSpannableString);
        if (isNotNeedImeiPermission()) {
            // When the extra check does not apply, its explanation line is removed from layout,
            // not just hidden.
            phoneStateCon.setVisibility(View.GONE);
        }
        // Posting lets the content view set up above finish before the system request starts.
        new Handler().post(() -> PermissionUtils
                .permission(permission)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        if (!isNotNeedImeiPermission()) {
                            AnalyticsReporter.reportPurchase(true);
                        }
                        AnalyticsReporter.reportNetwork(true);
                        permissionCallback.onGranted3();
                        finish();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                        // Saved before the callback, so a checkPermission started from onDenied3
                        // already sees the denial window.
                        saveDenied();
                        if (!isNotNeedImeiPermission()) {
                            AnalyticsReporter.reportPurchase(false);
                        }
                        AnalyticsReporter.reportNetwork(false);
                        permissionCallback.onDenied3();
                        finish();
                    }
                })
                .request());
    }

    /**
     * Records the current time as the denial moment in default preferences, then calls
     * commitPending on the helper.
     */
    private static void saveDenied() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        prefs.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        prefs.commitPending();
    }


    /**
     * Result channel for checkPermission. Exactly one method is called per started activity, and
     * then the activity finishes.
     */
    public interface PermissionCallback {

        void onGranted3();

        void onDenied3();

    }
}
