package com.syvetor.step.deskcomponent;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.AnimationDialog;
import com.syvetor.step.R;

/**
 * Asks the user to allow the app to add to the home screen; its button runs the listener (which opens the
 * system's permission settings).
 */
public class ShortcutPermissionDialog extends AnimationDialog {

    private Runnable onBtnClickListener;

    public ShortcutPermissionDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnBtnClickListener(Runnable listener) {
        this.onBtnClickListener = listener;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.shortcut_permission_dialog;
    }

    @Override
    public void init() {
        View button = findViewById(R.id.shortcut_permission_btn_tv);
        button.setOnClickListener(v -> {
            if (onBtnClickListener != null) {
                onBtnClickListener.run();
            }
        });
    }
}
