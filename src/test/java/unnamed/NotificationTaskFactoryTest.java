package unnamed;

import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The download notification that a web page's download (WebBridgeApi.startDownload, then RequestDispatcher.submit)
 * asks for when the download starts: the notification service is asked for under a hidden name
 * (NotificationTaskFactory.java:47), and creating the channel stops at NotificationTaskFactory.java:75.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTaskFactoryTest {

    @Test
    public void downloadNotificationStopsAtTheNotificationService() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertThrows(NullPointerException.class,
                () -> new NotificationTaskFactory().createListener(new TaskRequest(), activity));
    }
}
