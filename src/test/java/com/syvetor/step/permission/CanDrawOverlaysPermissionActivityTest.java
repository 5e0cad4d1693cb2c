package com.syvetor.step.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CanDrawOverlaysPermissionActivityTest {

    /**
     * The overlay permission page opens and sends the user to the system's overlay setting (its action and address
     * are hidden strings, CanDrawOverlaysPermissionActivity.java:62-63); the setting's answer closes the page and
     * reaches the callback: not granted here.
     */
    @Test
    public void thePageAsksTheSettingAndHandsOnItsAnswer() {
        List<String> answers = new ArrayList<>();
        CanDrawOverlaysPermissionActivity.checkPermission(new CanDrawOverlaysPermissionActivity.CanDrawOverlaysCallback() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied() {
                answers.add("denied");
            }
        });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CanDrawOverlaysPermissionActivity.class.getName(), started.getComponent().getClassName());

        CanDrawOverlaysPermissionActivity page =
                Robolectric.buildActivity(CanDrawOverlaysPermissionActivity.class, started).setup().get();
        ShadowActivity.IntentForResult setting = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CanDrawOverlaysPermissionActivity.class.hashCode(), setting.requestCode);

        shadowOf(page).receiveResult(setting.intent, Activity.RESULT_CANCELED, null);

        assertTrue(page.isFinishing());
        assertEquals(List.of("denied"), answers);
    }

    /** After a restart of the process no callback waits: the setting's answer only closes the page. */
    @Test
    public void anAnswerAfterARestartClosesThePage() {
        CanDrawOverlaysPermissionActivity page =
                Robolectric.buildActivity(CanDrawOverlaysPermissionActivity.class).setup().get();
        ShadowActivity.IntentForResult setting = shadowOf(page).getNextStartedActivityForResult();

        shadowOf(page).receiveResult(setting.intent, Activity.RESULT_CANCELED, null);

        assertTrue(page.isFinishing());
    }
}
