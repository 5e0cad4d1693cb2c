package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job: permission (PermissionManager): request times are recorded and read back.
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void recordedRequestTimeIsStored() {
        long before = System.currentTimeMillis();
        AdSdk.setStoredString("perm");
        long stored = AdSdk.getStoredLong("perm");
        assertTrue(stored >= before);
        assertEquals(stored, PermissionManager.getInstance().getRecordedTime("perm"));
    }
}
