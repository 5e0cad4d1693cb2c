package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Kuaishou native loader that AdLoaderFactory3 creates reports a loaded ad once KsSdkInitializer has
 * started the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    @Test
    public void loadsOnceTheKuaishouSdkIsInitialized() {
        Application app = RuntimeEnvironment.getApplication();
        int[] ready = new int[1];
        AdLoadCallback listener = new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                ready[0]++;
            }
        };

        KsSdkInitializer initializer = KuaishouSdkStarter.start(app);
        NativeAdLoader after = new NativeAdLoader(app, initializer, new PositionConfigBean.PositionConfigItem(),
                listener, new AdViewState(), "1001");
        after.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ready[0]);
    }
}
