package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job: the user service the SDK's start relies on (ActivityLifecycleTracker2.onActivityStarted, AdSdk.fetchUserInfo).
@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorUserServiceTest {

    @Test
    public void theUserServiceIsTheUserSessionAndStartsWithoutAUser() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.init(app);
        UserService service = ServiceLocator.get(UserService.class);
        assertTrue(service instanceof UserSessionManager);
        assertNull(service.getUserInfo());
        service.refreshUser(); // what an activity start does: nothing to refresh yet
    }

    @Test
    public void theDailyFlagProviderIsHandedOutAsTheSdkConfig() {
        ServiceLocator.init(RuntimeEnvironment.getApplication());
        assertTrue(ServiceLocator.get(AdConstants2.class) instanceof DailyFlagRepository);
    }
}
