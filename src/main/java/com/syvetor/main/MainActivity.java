package com.syvetor.main;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.step.R;

/** The app's main screen: the step page, with the main business module told of its life. */
public class MainActivity extends AppCompatActivity {
    static final String STEP_MAIN_PATH = "/step/main/StepMainFragment";

    @Nullable
    private IMainBusinessService mainService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainService = ComponentManager.getInstance().getMainService();
        if (mainService != null) {
            mainService.onMainCreate(this, savedInstanceState);
        }
        if (savedInstanceState == null) {
            Fragment home = (Fragment) ARouter.getInstance().build(STEP_MAIN_PATH).navigation(this);
            if (home != null) { // the step module's route is in the app
                getSupportFragmentManager().beginTransaction().replace(R.id.main_container, home).commit();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mainService != null) {
            mainService.onMainActivityStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mainService != null) {
            mainService.onMainResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mainService != null) {
            mainService.onMainPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainService != null) {
            mainService.onMainDestroy(this);
        }
    }
}
