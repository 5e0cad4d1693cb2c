package com.syvetor.basis.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import unnamed.StatusBarUtils3;
import unnamed.TitleBarOptions;

/**
 * An activity drawn under a transparent status bar: layoutResID() on backgroundColor(), with a title bar made from
 * titleBarOptions() (none by default).
 */
public abstract class BaseTransparentActivity extends BaseTitleBarActivity {

    private TitleBar titleBar;

    @Nullable
    @Override
    public TitleBarOptions titleBarOptions() {
        return null;
    }

    /** The colour resource behind the layout; 0 keeps the layout's own. */
    @ColorRes
    public int backgroundColor() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        titleBar = new TitleBar(this);
        super.onCreate(savedInstanceState);
        View main = getActivityMain();
        if (main != null && backgroundColor() != 0) {
            main.setBackgroundColor(ContextCompat.getColor(this, backgroundColor()));
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /** The root view of layoutResID(), inside the window's content frame. */
    @Nullable
    public View getActivityMain() {
        ViewGroup content = findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    /** The title bar of a transparent activity. */
    public static class TitleBar {
        private final Activity activity;

        TitleBar(Activity activity) {
            this.activity = activity;
        }

        /** Lays the page under a transparent status bar. */
        public void applyStyle() {
            StatusBarUtils3.setTransparentStatusBar(activity);
        }
    }
}
