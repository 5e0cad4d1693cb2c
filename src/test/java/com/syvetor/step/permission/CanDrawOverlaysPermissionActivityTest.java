package com.syvetor.step.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CanDrawOverlaysPermissionActivityTest {

    /**
     * The overlay permission page opens and sends the user to the system's overlay setting under a request code made
     * from the class's hash (CanDrawOverlaysPermissionActivity.java:22), wider than the 16 bits that fragment 1.2.5's
     * FragmentActivity accepts: the page stops there. (The setting's action is a hidden string too, line 62.)
     */
    @Test
    public void thePageStopsAtItsRequestCodeForTheSetting() {
        CanDrawOverlaysPermissionActivity.checkPermission(new CanDrawOverlaysPermissionActivity.CanDrawOverlaysCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
            }
        });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CanDrawOverlaysPermissionActivity.class.getName(), started.getComponent().getClassName());

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(CanDrawOverlaysPermissionActivity.class, started).setup());
        assertEquals(FragmentActivity.class.getName(), stop.getStackTrace()[0].getClassName());
        assertTrue(stop.getMessage().contains("16 bits"));
    }
}
