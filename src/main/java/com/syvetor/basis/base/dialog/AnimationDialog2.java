package com.syvetor.basis.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * The app's second base dialog: shows the layout of {@link #getLayoutId()} without a title and lets the subclass
 * set up its views in {@link #initViews()} once the layout is in place.
 */
public abstract class AnimationDialog2 extends Dialog {

    public AnimationDialog2(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initViews();
    }

    /** The view of the layout with the given id (the layout's views are looked up after it is set). */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
