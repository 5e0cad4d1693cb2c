package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.syvetor.step.R;
import com.syvetor.step.permission.MustCheckPermissionActivity;
import com.syvetor.step.shortcut.UninstallActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's Sensors Analytics events. The running app never starts the Sensors SDK (SensorsTracker.initSensorsAnalytics
 * is AppBootstrapper.initApp's, which stops first: ColdStartTest), so every event goes to the SDK's empty stand-in.
 * Started as initApp and startSdk would (initSensorsAnalytics, then data collection on), the SDK takes named events;
 * the app's own events carry hidden names, which the SDK refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorsEventsTest {

    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void startTheSdk() {
        SensorsTracker.initSensorsAnalytics(RuntimeEnvironment.getApplication());
        SensorsDataAPI.sharedInstance().enableDataCollect();
        // the SDK's own preset events ($AppStart, ...), which the app's config turns on, aside
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> name.startsWith("$") || heard.add(name));
    }

    /** Tracks a named event through SensorsTracker and waits until the SDK's worker has taken it (events are taken in
     * order, so every event tracked before has been handled). */
    private void trackMarkerAndWait() throws Exception {
        SensorsTracker.trackEvent("marker", new JSONObject().put("k", 1));
        for (int i = 0; i < 500 && !heard.contains("marker"); i++) {
            Thread.sleep(10);
        }
        assertTrue(heard.contains("marker"));
    }

    /** The permission page reports the network state (AnalyticsReporter.reportNetwork), which the SDK refuses: its
     * event name is hidden (AnalyticsReporter.java:248). */
    @Test
    public void permissionPageEventIsRefusedForItsHiddenName() throws Exception {
        MustCheckPermissionActivity.checkPermission(new MustCheckPermissionActivity.PermissionCallback() {
            @Override
            public void onGranted3() {
            }

            @Override
            public void onDenied3() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(MustCheckPermissionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertEquals(AnalyticsReporter.STATE_NETWORK_CONNECTED, AnalyticsReporter.currentState, 0f);

        trackMarkerAndWait();
        assertEquals(List.of("marker"), heard);
    }

    /** The uninstall page reports its entry and its close click (UninstallTracker), both refused by the SDK for their
     * hidden event name (UninstallTracker.java:78). */
    @Test
    public void uninstallPageEventsAreRefusedForTheirHiddenName() throws Exception {
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        activity.findViewById(R.id.close_iv).performClick();
        assertTrue(activity.isFinishing());

        trackMarkerAndWait();
        assertEquals(List.of("marker"), heard);
    }
}
