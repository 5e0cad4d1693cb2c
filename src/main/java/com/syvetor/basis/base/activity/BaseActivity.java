package com.syvetor.basis.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.StatusBarUtils3;

/** The app's base activity. */
public abstract class BaseActivity extends AppCompatActivity {

    /** Whether the page lies under a transparent status bar. */
    public boolean isNeedTranslateBar() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedTranslateBar()) {
            StatusBarUtils3.setTransparentStatusBar(this);
        }
    }
}
