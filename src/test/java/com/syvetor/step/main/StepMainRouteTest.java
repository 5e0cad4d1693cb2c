package com.syvetor.step.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;

import com.syvetor.step.consts.debug.StepDebugInformationActivity;
import com.syvetor.step.step.StepCounterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainActivity finds the step page through its ARouter route, which the Application registers. */
@RunWith(RobolectricTestRunner.class)
public class StepMainRouteTest {

    @Test
    public void mainScreenRouteGivesTheStepPage() {
        Object page = ARouter.getInstance().build("/step/main/StepMainFragment").navigation();

        assertTrue(String.valueOf(page), page instanceof StepMainFragment);
    }

    /**
     * The first debug information screen shows the step page, which starts StepCounterService: it asks for the sensor
     * service under a hidden name and stops (StepCounterService.kt:109).
     */
    @Test
    public void debugScreenShowsTheStepPageUpToTheSensorService() {
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> Robolectric.buildActivity(StepDebugInformationActivity.class).setup());
        assertEquals(StepCounterService.class.getName(), stop.getStackTrace()[0].getClassName());
    }
}
