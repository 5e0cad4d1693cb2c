package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.syvetor.basis.net.StarbabaServerError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ErrorToastTest {

    @Test
    public void theServersOwnMessageIsToastedForItsError() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(ErrorToast.showError(app, new StarbabaServerError("balance too low")));

        assertEquals("balance too low", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorFromAnotherThreadIsToastedOnTheMainThreadAndOnlyRequestErrorsCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean[] counted = {true};
        CountDownLatch done = new CountDownLatch(1);
        new Thread(() -> {
            counted[0] = ErrorToast.showErrorMessage(app, new IllegalStateException(), "no network");
            done.countDown();
        }).start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(counted[0]);
        assertEquals("no network", ShadowToast.getTextOfLatestToast());
    }
}
