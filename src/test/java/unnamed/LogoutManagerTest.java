package unnamed;

import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job (issue 13): the account cancellation ("logout") entry that the server's config turns on, kept in the SDK's
// store (AdSdk.logout / AdSdk.hasPermissions read it; nothing in the first commit calls those).
@RunWith(RobolectricTestRunner.class)
public class LogoutManagerTest {

    @After
    public void dropTheSavedTime() {
        // the SDK's store outlives the test (AdSdk.getApplication keeps the first Application): leave no long in it
        AdSdk.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit().remove("").commit();
    }

    @Test
    public void savedLogoutSettingIsReadBackAsAnotherType() {
        LogoutManager logout = LogoutManager.getInstance(RuntimeEnvironment.getApplication());
        logout.saveSettings(true, true, 1700000000000L);
        // its flag, entry and time share one hidden key (""): the time written last (LogoutManager.java:132) is
        // read back as the flag (LogoutManager.java:90)
        assertThrows(ClassCastException.class, logout::isLogoutEnabled);
    }
}
