package com.syvetor.step.deskcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeskComponentsSettingActivityTest {

    /**
     * The widget settings page (its route opens it: NavigationHelperTest) keeps size-1 pages off screen
     * (DeskComponentsSettingActivity.kt:149), which ViewPager2 refuses for the one widget: the page stops while setting
     * its widget list up.
     */
    @Test
    public void theSettingsPageStopsAtTheOffscreenLimit() {
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(DeskComponentsSettingActivity.class).setup());
        assertEquals(ViewPager2.class.getName(), stop.getStackTrace()[0].getClassName());
    }
}
