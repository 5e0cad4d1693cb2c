/*
 * Debug screen that shows a fresh StepMain1Fragment in the fl_container view of its own layout,
 * opened through start, and supplies no title bar options.
 */
package com.syvetor.step.consts.debug;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseTitleBarActivity;
import com.syvetor.step.R;
import com.syvetor.step.main.StepMain1Fragment;

import unnamed.TitleBarOptions;

public class StepDebugInformation2Activity extends BaseTitleBarActivity {

    /**
     * Pass an Activity context, because the intent carries no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StepDebugInformation2Activity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutResID() {
        return R.layout.activity_step_debug_informaiton2;
    }

    @Override
    public void initView() {
        StepMain1Fragment fragment = new StepMain1Fragment();
        // Allowing state loss keeps the add from throwing if it runs after the activity's state
        // has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public TitleBarOptions titleBarOptions() {
        return null;
    }
}
