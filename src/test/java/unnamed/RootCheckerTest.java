package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootCheckerTest {

    @Test
    public void testDeviceIsNoSuspiciousBuild() {
        assertFalse(RootChecker.isSuspiciousBuild());
        assertFalse(RootChecker.isVersionAllowed());
        assertFalse(RootChecker.isVersionBelowEight());
    }

    @Test
    public void normalScreenIsNotLarge() {
        assertFalse(RootChecker.isLargeScreenCached(RuntimeEnvironment.getApplication()));
    }
}
