package com.syvetor.step.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MustCheckPermissionActivityTest {

    @Test
    public void grantedPermissionsAreReportedAndThePageCloses() {
        StringBuilder heard = new StringBuilder();
        MustCheckPermissionActivity.checkPermission(new MustCheckPermissionActivity.PermissionCallback() {
            @Override
            public void onGranted3() {
                heard.append("granted");
            }

            @Override
            public void onDenied3() {
                heard.append("denied");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        Activity activity = Robolectric.buildActivity(MustCheckPermissionActivity.class, started).setup().get();

        assertEquals("granted", heard.toString());
        assertTrue(activity.isFinishing());
    }
}
