package com.syvetor.basis.saf;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

/**
 * 透明的中转页：替调用方请求用户授权（如删除他人创建的媒体条目），授权后执行回调
 */
public class SAFTransActivity extends Activity {

    private static final String EXTRA_INTENT_SENDER = "intent_sender";
    private static final int REQUEST_CODE = 1;

    private static Runnable pendingAction;

    /**
     * 弹出 RecoverableSecurityException 携带的授权请求，用户同意后执行 onGranted
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    public static void startIntentSenderForResult(Context context, RecoverableSecurityException e, Runnable onGranted) {
        pendingAction = onGranted;
        Intent intent = new Intent(context, SAFTransActivity.class);
        intent.putExtra(EXTRA_INTENT_SENDER, e.getUserAction().getActionIntent().getIntentSender());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentSender sender = getIntent().getParcelableExtra(EXTRA_INTENT_SENDER);
        if (sender == null) {
            finish();
            return;
        }
        try {
            startIntentSenderForResult(sender, REQUEST_CODE, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            pendingAction = null;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            Runnable action = pendingAction;
            pendingAction = null;
            if (resultCode == RESULT_OK && action != null) {
                action.run();
            }
            finish();
        }
    }
}
