package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A notification channel is on when the app's notifications are on and the channel is not muted. With notifications
 * off it is off; with them on, the channel is looked up through the notification service under a hidden name, which
 * gives none (NotificationUtils.java:69).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {

    @Test
    public void channelIsOffWithNotificationsOffAndItsLookupStopsOtherwise() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        shadowOf(notifications).setNotificationsEnabled(false);
        assertFalse(NotificationUtils.isChannelEnabled(app, "download"));

        shadowOf(notifications).setNotificationsEnabled(true);
        assertThrows(NullPointerException.class, () -> NotificationUtils.isChannelEnabled(app, "download"));
    }
}
