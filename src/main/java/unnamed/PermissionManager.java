/*
 * Requests one runtime permission, named by a decoded string, through PermissionUtils and shows an
 * explanation dialog whose confirm button opens an app-specific intent. Request and deny
 * timestamps are stored in a PrefStore and mirrored in fields. requestPermission reads
 * lastDenyTime to skip the system prompt for one day after a recorded denial. A
 * PermissionTipManager is shown before the request and cancelled on either result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.yao.guang.standard.PermissionTipDialog;

import java.util.List;

public class PermissionManager {
    private static PermissionManager instance;
    private final static String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 86,400,000 milliseconds fits comfortably in an int.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private long lastDenyTime;
    private long lastRequestTime;
    private PermissionTipManager storage;

    private PermissionManager() {
        // The mirrored timestamps are loaded once, so later writes to the store outside
        // recordRequest are not seen by requestPermission.
        PrefStore preferencesSource = new PrefStore(AdSdk.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.lastRequestTime = preferencesSource.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.lastDenyTime = preferencesSource.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.storage = new PermissionTipManager();
    }

    private void showPermissionTip(Activity activity, String tipMessage) {
        // The confirm action shows a toast, then starts an intent whose data is a Uri built from a
        // decoded scheme and this app's package name. NEW_TASK is added to the intent; the cancel
        // action does nothing.
        new PermissionTipDialog(activity).show(StringDecoder.decode(new byte[]{}, new byte[]{}), tipMessage, new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), activity.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void showTipFrom(PermissionManager manager, Activity activity, String tipMessage) {
        manager.showPermissionTip(activity, tipMessage);
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public void clearPending() {
        this.storage.cancelTip();
    }

    public long getRecordedTime(String permissionKey) {
        PrefStore preferencesSource = new PrefStore(AdSdk.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return preferencesSource.getLong(permissionKey);
    }

    /**
     * Below API 23 this logs an error and passes 1 to ConfigManager; on newer versions it passes
     * 2.
     */
    public void requestBackgroundPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            AppLogger.logError(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            ConfigManager.getInstance().handleNetworkStateAsync(1);
            return;
        }
        ConfigManager.getInstance().handleNetworkStateAsync(2);
    }

    /**
     * Every key is written to the store, but only the two decoded keys also update lastRequestTime
     * or lastDenyTime.
     */
    public void recordRequest(String permissionKey) {
        long currentTime = System.currentTimeMillis();
        PrefStore preferencesSource = new PrefStore(AdSdk.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        preferencesSource.putLong(permissionKey, currentTime);
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(permissionKey)) {
            this.lastRequestTime = currentTime;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(permissionKey)) {
            this.lastDenyTime = currentTime;
        }
    }

    public void requestPermission(final Activity themeActivity, String tipMessage, final Runnable onGranted, final Runnable onDenied) {
        // An already granted permission short-circuits: onGranted runs and no timestamp is
        // written.
        if (ContextCompat.checkSelfPermission(themeActivity, StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }
        final String tip = TextUtils.isEmpty(tipMessage) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : tipMessage;
        // A denial recorded less than a day ago skips the system prompt: onDenied runs, and only
        // the tip dialog is shown. A zero timestamp means none has been recorded.
        if (this.lastDenyTime != 0 && (System.currentTimeMillis() - this.lastDenyTime) < ONE_DAY_MILLIS) {
            AppLogger.logError(PermissionManager.LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            onDenied.run();
            showPermissionTip(themeActivity, tip);
            return;
        }
        // The timestamp is recorded before the request, so it is written even if the request fails
        // or is never answered.
        recordRequest(StringDecoder.decode(new byte[]{}, new byte[]{}));
        markRequested(tip);
        // Captured so that onDenied can measure how quickly the result came back.
        final long startTime = System.currentTimeMillis();
        PermissionUtils.permission(PermissionConstants.getPermissions(StringDecoder.decode(new byte[]{}, new byte[]{}))).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(final UtilsTransActivity activity, ShouldRequest shouldRequest) {
                // Passing true always continues the request after the rationale step instead of
                // stopping.
                shouldRequest.again(true);
            }
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                clearPending();
                onGranted.run();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                clearPending();
                boolean hasDenied = permissionsDeniedForever != null && permissionsDeniedForever.size() > 0;
                boolean hasPermissionsDenied = permissionsDenied != null && permissionsDenied.size() > 0;
                // The tip dialog is shown only when both lists are non-empty and the denial
                // arrives within 500 ms of the request. Every other denial just runs onDenied.
                if (hasDenied && hasPermissionsDenied &&
                        (System.currentTimeMillis() - startTime) < 500) {
                    showTipFrom(PermissionManager.this, themeActivity, tip);
                }
                onDenied.run();
            }
        }).theme(new PermissionUtils.ThemeCallback() {
            @Override
            public void onActivityCreate(Activity activity) {
                // Makes the helper activity used for the request full screen.
                ScreenUtils.setFullScreen(activity);
            }
        }).request();
    }

    /**
     * The argument is passed to PermissionTipManager.showTip; requestPermission passes the tip
     * text here.
     */
    public void markRequested(String permissionKey) {
        this.storage.showTip(permissionKey);
    }
}
