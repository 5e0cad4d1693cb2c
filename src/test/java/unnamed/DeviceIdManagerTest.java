package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

// Job: device id (DeviceIdManager, with the Shuzilm stand-in that finds no id).
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    private final List<Boolean> results = new ArrayList<>();

    private AdConfig4 config(String name) {
        return AdConfig4.newBuilder().setName(name).setAdListener(new AdLoadCallback() {
            @Override
            public void onQueryIdResult(boolean success, String queryId) {
                results.add(success);
            }
        }).build();
    }

    @Test
    public void noDeviceIdIsReportedAsFailureOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AdConfig4 config = config("key");
        AdSdk.setConfig(config);
        DeviceIdManager.getInstance().init(app, config);
        ShadowLooper.idleMainLooper();
        // one retry, then one failure to the listener
        assertEquals(1, results.size());
        assertFalse(results.get(0));
    }

    @Test
    public void cachedIdIsPutIntoParams() {
        Application app = RuntimeEnvironment.getApplication();
        AdSdk.withParam("cached-id");
        assertEquals("cached-id", AdSdk.getParamCache().getValue());
        assertEquals("cached-id", AdSdk.getDeviceIdentity(app));
    }
}
