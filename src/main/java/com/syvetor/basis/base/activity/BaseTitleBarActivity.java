package com.syvetor.basis.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import unnamed.TitleBarOptions;

/** An activity whose content is layoutResID() under a title bar made from titleBarOptions(); a layout of 0 shows none. */
public abstract class BaseTitleBarActivity extends BaseActivity {

    public abstract int layoutResID();

    @Nullable
    public abstract TitleBarOptions titleBarOptions();

    public abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarOptions options = titleBarOptions();
        if (options != null) {
            setTitle(options.title);
        }
        if (layoutResID() != 0) {
            setContentView(layoutResID());
        }
        initView();
    }
}
