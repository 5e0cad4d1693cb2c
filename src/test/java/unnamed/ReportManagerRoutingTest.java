package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Events of EventReporter2 reach the host's EventReporterApi configured in AdConfig4 (hostComponent), through
// ReportManager.
@RunWith(RobolectricTestRunner.class)
public class ReportManagerRoutingTest {

    public static class HostReporter implements EventReporterApi {
        static final List<String> EVENTS = new ArrayList<>();

        @Override
        public void reportEvent(Context context, String eventName, JSONObject paramObject) {
            EVENTS.add(eventName);
        }
    }

    @Test
    public void eventsGoToTheConfiguredHostReporter() {
        AdSdk.setConfig(new AdConfig4.AdConfigBuilder().hostComponent(HostReporter.class).build());
        HostReporter.EVENTS.clear();

        EventReporter2.getInstance(RuntimeEnvironment.getApplication()).reportWithOptional("open", "x");

        assertEquals(1, HostReporter.EVENTS.size());
    }
}
