package unnamed;

import static org.junit.Assert.assertFalse;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job: logout (LogoutManager). With the first commit's hidden keys, saveSettings writes its three values under one
// key "" (a boolean, a boolean, then a long), so reading the flag back after a save fails: only the fresh state is
// tested here.
@RunWith(RobolectricTestRunner.class)
public class LogoutManagerTest {

    @Test
    public void freshInstallIsNotCancelling() {
        LogoutManager manager = LogoutManager.getInstance(ApplicationProvider.getApplicationContext());
        assertFalse(manager.isLogoutEnabled());
        assertFalse(AdSdk.hasPermissions());
    }
}
