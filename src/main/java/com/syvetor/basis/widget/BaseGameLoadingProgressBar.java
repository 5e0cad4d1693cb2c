package com.syvetor.basis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A loading progress bar shown while the app starts: its subclass animates over {@link #getDuration()}. */
public abstract class BaseGameLoadingProgressBar extends FrameLayout {

    private long duration;

    public BaseGameLoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How long the loading runs, in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /** Stops what the bar runs; subclasses cancel their animations. */
    public void release() {
    }
}
