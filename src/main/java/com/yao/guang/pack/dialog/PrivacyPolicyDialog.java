package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The privacy policy dialog: the first action runs on the positive button, the second on the negative one.
 */
public class PrivacyPolicyDialog {

    private final Activity activity;

    public PrivacyPolicyDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(Runnable onPositive, Runnable onNegative) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onPositive.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onNegative.run())
                .show();
    }
}
