/*
 * Shows a non-cancelable loading dialog whose animated view starts when onCreate builds the
 * content and restarts on every later show. The window is shortened and pushed down by the value
 * of dpToPx(70), so a strip at the top stays uncovered. onStart and onStop make the animated view
 * visible or invisible as the dialog starts and stops.
 */
package com.syvetor.step.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.syvetor.step.R;

import unnamed.DimenUtils;

public class ChargeLoadingDialog extends AlertDialog {

    private View progressView;
    

    public ChargeLoadingDialog(Context context) {
        super(context, R.style.business_loading_dialog);
    }

    /**
     * Called only from onCreate, so progressView stays null until the first show builds the
     * dialog, and the other overrides check for that. The window height and the y offset both use
     * dpToPx(70). For example, if that returns 210 on a screen 2340 pixels tall, the window is
     * 2130 pixels high and starts 210 pixels down.
     */
    private void init() {
        setContentView(R.layout.charge_loading_dialog_layout);

        progressView = findViewById(R.id.animationView);
        progressView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.charge_loading_dialog_anim));
        progressView.getAnimation().start();

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        attributes.width = displayMetrics.widthPixels;
        attributes.height = displayMetrics.heightPixels - DimenUtils.dpToPx(70.0F);
        attributes.y = DimenUtils.dpToPx(70.0F);
        window.setAttributes(attributes);

        // 禁止点击外部和遮罩和返回消失
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onStart() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
        super.onStop();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so progressView is set by the time it is
        // checked here. A freshly loaded animation is attached, so every show starts it from the
        // beginning.
        super.show();
        if (progressView != null) {
            progressView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.charge_loading_dialog_anim));
            progressView.getAnimation().start();
        }
    }
}
