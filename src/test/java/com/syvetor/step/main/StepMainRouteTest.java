package com.syvetor.step.main;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity finds the step page through its ARouter route, which the Application registers. */
@RunWith(RobolectricTestRunner.class)
public class StepMainRouteTest {

    @Test
    public void mainScreenRouteGivesTheStepPage() {
        Object page = ARouter.getInstance().build("/step/main/StepMainFragment").navigation();

        assertTrue(String.valueOf(page), page instanceof StepMainFragment);
    }
}
