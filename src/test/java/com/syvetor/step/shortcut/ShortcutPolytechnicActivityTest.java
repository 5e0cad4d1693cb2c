package com.syvetor.step.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortcutPolytechnicActivityTest {

    /**
     * A shortcut's click opens its page and the trampoline leaves. The shortcut actions are hidden strings, so every
     * one reads as the first, the uninstall page's.
     */
    @Test
    public void uninstallShortcutOpensTheUninstallPage() {
        Intent click = new Intent(ShortcutPolytechnicActivity.ACTION_CLICK_SHORTCUT_UNINSTALL);
        Activity trampoline = Robolectric.buildActivity(ShortcutPolytechnicActivity.class, click).setup().get();

        assertEquals(UninstallActivity.class.getName(),
                shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
    }
}
