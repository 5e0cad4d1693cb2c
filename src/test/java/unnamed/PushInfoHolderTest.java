package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushInfoHolderTest {

    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onPush(PushEvent event) {
        posted.add(event.pushInfo);
    }

    /** A message that opens the app is kept once by the push service's holder and announced on the bus. */
    @Test
    public void pushMessageIsKeptAndConsumedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        new PushService().init(app);
        EventBus.getDefault().register(this);
        try {
            PushDispatcher.handleMessage(app, "{\"page\":1}");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("{\"page\":1}", posted.get(0));
        assertEquals("{\"page\":1}", PushInfoHolder.getInstance().consumePushInfo());
        assertEquals("", PushInfoHolder.getInstance().consumePushInfo());
    }
}
