package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

// Job (issue 8): the host's ad goes through the app's ad provider (ARouter, AdProviderService) to the SDK's controller;
// a load that brings no ad reports a failure and leaves nothing to show.
@RunWith(RobolectricTestRunner.class)
public class ComponentHostTest {

    @Test
    public void loadWithoutResultInTimeReportsFailure() {
        List<String> errors = new ArrayList<>();
        ComponentHost host = new ComponentHost(RuntimeEnvironment.getApplication(), "p1", new AdListenerAdapter() {
            @Override
            public void onError(String error) {
                errors.add(error);
            }
        });
        host.loadWithTimeout(1000);
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertFalse(errors.isEmpty());
        assertFalse(host.isReady());
        assertEquals("p1", host.getState().getId());
    }
}
