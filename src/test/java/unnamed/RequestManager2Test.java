package unnamed;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestManager2Test {

    public static class Collector {
        final List<Integer> states = new ArrayList<>();

        @Subscribe
        public void onStatus(StatusEvent event) {
            states.add(event.getStatus());
        }
    }

    private final Collector collector = new Collector();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
    }

    /** Sending a payload first announces the loading state on the EventBus. */
    @Test
    public void sendPayloadPostsLoading() {
        EventBus.getDefault().register(collector);
        RequestManager2.getInstance(RuntimeEnvironment.getApplication()).sendPayload("v");
        assertEquals(AppConstants5.StatusCodes.STATUS_LOADING, (int) collector.states.get(0));
    }
}
