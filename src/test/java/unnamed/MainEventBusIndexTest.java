package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.syvetor.main.MainActivity;
import com.syvetor.main.view.SplashScreen;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;

public class MainEventBusIndexTest {

    /** The index names the main screen and the splash screen as subscribers, and no other class. */
    @Test
    public void indexHoldsMainActivityAndSplashScreen() {
        MainEventBusIndex index = new MainEventBusIndex();
        SubscriberInfo main = index.getSubscriberInfo(MainActivity.class);
        assertNotNull(main);
        assertEquals(MainActivity.class, main.getSubscriberClass());
        assertNotNull(index.getSubscriberInfo(SplashScreen.class));
        assertNull(index.getSubscriberInfo(Object.class));
    }
}
