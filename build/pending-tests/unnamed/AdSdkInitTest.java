package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job: the SDK's init (AdSdk.initializeSdk).
@RunWith(RobolectricTestRunner.class)
public class AdSdkInitTest {

    @Test
    public void initializeSdkMakesTheSdkReady() {
        Application app = ApplicationProvider.getApplicationContext();
        AdConfig4 config = AdConfig4.newBuilder().build();
        AdSdk.initializeSdk(app, config);
        assertTrue(AdSdk.isInitialized());
        assertSame(app, AdSdk.getApplication());
        assertSame(config, AdSdk.getConfig());
        assertNotNull(AdSdk.getChannelId(app));
    }
}
