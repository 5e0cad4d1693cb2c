package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {

    @Before
    public void initMmkv() {
        MmkvProvider.getInstance().init();
    }

    @Test
    public void theSessionTimeIsStoredAndReadBackByTheNextSession() {
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        session.setLocalTime(1_700_000_000_000L);

        UserSessionManager restarted = new UserSessionManager(RuntimeEnvironment.getApplication());

        assertEquals(1_700_000_000_000L, restarted.getEffectiveTime());
        assertFalse(restarted.isBindWeixin());
    }
}
