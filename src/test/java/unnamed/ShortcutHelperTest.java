package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.core.content.pm.ShortcutManagerCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {

    /**
     * Shortcuts are made once: the "made" flag lives in a store whose name is a hidden string (AppPrefsCache.java:14),
     * which MMKV refuses, and a missing store reads as made (AppPrefsCache.java:272): createShortcuts stops at its
     * first check (ShortcutHelper.kt:257) and pushes none.
     */
    @Test
    public void createShortcutsStopsAtTheMadeFlagsStore() {
        Application app = RuntimeEnvironment.getApplication();

        ShortcutHelper.getInstance().createShortcuts(app);

        assertFalse(ShortcutHelper.getInstance().canCreateShortcuts());
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(app).isEmpty());
    }
}
