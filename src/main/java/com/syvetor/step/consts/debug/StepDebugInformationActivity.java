/*
 * Debug screen that places a StepMainFragment built by its newInstance factory into fl_container
 * of its own layout, reached through start.
 */
package com.syvetor.step.consts.debug;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseTitleBarActivity;
import com.syvetor.step.R;
import com.syvetor.step.main.StepMainFragment;

import unnamed.TitleBarOptions;

public class StepDebugInformationActivity extends BaseTitleBarActivity {
    /**
     * Pass an Activity context, because the intent carries no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StepDebugInformationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutResID() {
        return R.layout.activity_step_debug_informaiton;
    }

    @Override
    public void initView() {
        // Allowing state loss keeps the transaction from throwing when it runs after
        // onSaveInstanceState.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container,
                StepMainFragment.newInstance()).commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public TitleBarOptions titleBarOptions() {
        return null;
    }
}
