package unnamed;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Job (issue 8): the app's ad provider (ComponentManager adProvider.showAd, as StepMainBusinessService calls it) asks
// the SDK for the position's ad; with the SDK not started the listener hears the failure.
@RunWith(RobolectricTestRunner.class)
public class AdProviderServiceTest {

    @Test
    public void showAdReachesTheSdkAndReportsItsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> errors = new ArrayList<>();
        ComponentManager.getInstance().getAdProvider().showAd(activity, "p1", 1, new AdListenerAdapter() {
            @Override
            public void onError(String error) {
                errors.add(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(errors.isEmpty());
    }
}
