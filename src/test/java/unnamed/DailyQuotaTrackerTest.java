package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyQuotaTrackerTest {

    // the action and event tags are hidden strings (empty here)
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Test
    public void blocksAKeyRecordedWithTheQuotaCodeForWhitelistedUrls() {
        DailyQuotaTracker tracker = new DailyQuotaTracker();
        tracker.setConfig(100, Collections.singletonList("host/a"));

        assertEquals(0, tracker.checkStatus("key1", TAG, "host/a", false, false));
        tracker.recordResult("ad", "key1", TAG, 20001, TAG);
        assertEquals(5, tracker.checkStatus("key1", TAG, "host/a", false, false));

        assertEquals(0, tracker.checkStatus("key1", TAG, "host/other", false, false));
        assertEquals(0, tracker.checkStatus("key1", TAG, "host/a", true, false));

        // any other result code releases the key again
        tracker.recordResult("ad", "key1", TAG, 0, TAG);
        assertEquals(0, tracker.checkStatus("key1", TAG, "host/a", false, false));
    }

    @Test
    public void staysOffWithoutAWhitelist() {
        DailyQuotaTracker tracker = new DailyQuotaTracker();
        tracker.setConfig(100, Collections.emptyList());
        tracker.recordResult("ad", "key1", TAG, 20001, TAG);
        assertEquals(0, tracker.checkStatus("key1", TAG, "host/a", false, false));
    }
}
