package com.syvetor.step.deskcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import androidx.viewpager2.widget.ViewPager2;

import com.syvetor.step.R;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeskComponentsSettingActivityTest {

    /**
     * The widget settings page (its route opens it: NavigationHelperTest) sets its pager up with the one widget the
     * app has, then stops on resume at the confirm button's hidden colour (DeskComponentsSettingActivity.kt:216).
     */
    @Test
    public void theSettingsPageShowsItsWidgetThenStopsAtTheHiddenColour() {
        ActivityController<DeskComponentsSettingActivity> controller =
                Robolectric.buildActivity(DeskComponentsSettingActivity.class).create().start();

        ViewPager2 pager = controller.get().findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getItemCount());

        RuntimeException stop = assertThrows(RuntimeException.class, controller::resume);
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(frame ->
                frame.getClassName().equals(Color.class.getName()) && frame.getMethodName().equals("parseColor")));
    }

    @Test
    public void theClosedSettingsPageLeavesTheEventBus() {
        ActivityController<DeskComponentsSettingActivity> controller =
                Robolectric.buildActivity(DeskComponentsSettingActivity.class).create().start();
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));

        controller.stop().destroy();

        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }
}
