package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTaskTest {

    @After
    public void reset() {
        StartupTask.enabled = null;
    }

    /** The start-up step passes when it is enabled; otherwise the config's own value decides. */
    @Test
    public void enabledStepPassesElseConfigDecides() {
        AdResult2 result = new AdResult2();
        result.value = false;
        final boolean[] done = {false};

        StartupTask.enabled = true;
        new StartupTask().load(result, passed -> done[0] = passed);
        assertTrue(done[0]);

        StartupTask.enabled = false;
        new StartupTask().load(result, passed -> done[0] = passed);
        assertFalse(done[0]);
    }
}
