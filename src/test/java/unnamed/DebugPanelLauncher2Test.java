package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.tencent.mmkv.MMKV;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelLauncher2Test {

    /**
     * The full debug panel gathers its groups before it opens; the information-edit group reads its value from the
     * debug settings store, which opens under a hidden name (MediaStoreSettings.java:51), so no panel opens. The main
     * module's group (getDebugModel at "/main_business/service/main") reads the same store.
     */
    @Test
    public void fullPanelStopsAtTheDebugStoresHiddenName() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RuntimeException stop = assertThrows(RuntimeException.class,
                () -> DebugPanelLauncher2.showDebugPanel(activity));

        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(frame ->
                frame.getClassName().equals(MediaStoreSettings.class.getName())));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
