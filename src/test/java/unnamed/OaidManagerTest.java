package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

// Job: OAID (OaidManager with MiitHelper, which has no MSA SDK behind it): a failed read never runs the callback
// and is not retried while the first request is open.
@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    @Test
    public void failedOaidDoesNotRunCallback() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger done = new AtomicInteger();
        OaidManager.getInstance(app).obtainId(app, done::incrementAndGet);
        ShadowLooper.idleMainLooper();
        assertEquals(0, done.get());
    }
}
