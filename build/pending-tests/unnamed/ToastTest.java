package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.syvetor.basis.net.StarbabaServerError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void toastMadeThroughTheSafeToastIsTheLatestToast() {
        Toast toast = ActivityNavigator.makeText(context, "saved", Toast.LENGTH_SHORT);

        toast.show();

        assertEquals(toast, ShadowToast.getLatestToast());
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorShowsTheServersMessage() {
        boolean shown = ErrorToast.showError(context, new StarbabaServerError("quota used up"));

        assertTrue(shown);
        assertEquals("quota used up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherExceptionsShowTheGivenMessageAndReportNoError() {
        boolean shown = ErrorToast.showErrorMessage(context, new IllegalStateException("x"), "try later");

        assertFalse(shown);
        assertEquals("try later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorFromAWorkerThreadIsShownOnTheMainThread() throws Exception {
        Thread worker = new Thread(() -> ErrorToast.showError(context, new StarbabaServerError("offline")));
        worker.start();
        worker.join();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("offline", ShadowToast.getTextOfLatestToast());
    }
}
