package com.syvetor.basis.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A tip shown over an ad while it plays (AdLoader2.showWithTipOnly); a click on it runs the given action. */
public class AdTipView extends TextView {

    public AdTipView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Sets the tip's text and what a click does (null: nothing). */
    public void setTip(ViewGroup container, String tip, View.OnClickListener onClick) {
        setText(tip);
        setOnClickListener(onClick);
    }

    /** Puts the tip on top of the container; without a container there is nowhere to show it. */
    public void attachTo(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }
}
