package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Log;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /**
     * Resetting the SDK's daily flag (DailyFlagRepository, the SDK's AdConstants2 service) shares the device's
     * information with the launch dispatcher. The message's frame and the environment's key are hidden strings
     * (ShareHelper.java:22-29, DeviceInfoHelper.java:72-84), so only the bare app key reaches it and no handler takes it.
     */
    @Test
    public void theDeviceInfoReachesTheDispatcherAsBareTextAndOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AdConfig4 before = AdSdk.getConfig();
        AdSdk.setConfig(new AdConfig4.AdConfigBuilder().appKey("key-7").build());
        String deviceId = ServiceLocator.get(AdConfig2.class).getDeviceId();
        AppLogger.setEnabled(true);
        ShadowLog.clear();
        try {
            ServiceLocator.getService(AdConstants2.class).reset(app);
        } finally {
            AppLogger.setEnabled(false);
            AdSdk.setConfig(before);
        }

        List<String> warnings = ShadowLog.getLogs().stream().filter(item -> item.type == Log.WARN)
                .map(item -> item.msg).collect(Collectors.toList());
        // a device id, once there is one, is lost too: its encoding's charset name is hidden (Base64Codec2.java:39)
        assertEquals(List.of(deviceId.isEmpty() ? "key-7" : "key-7null"), warnings);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
