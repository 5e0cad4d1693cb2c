package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextHolderTest {

    @Test
    public void appHelpersApplicationIsTheRunningApplication() {
        assertSame(RuntimeEnvironment.getApplication(), AppContextHolder.getInstance().getAppContext().getApplication());
    }
}
