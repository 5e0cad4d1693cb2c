package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ISdkService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The user agreement as the app hands it to the ad SDK: AppBootstrapper sets the primary SDK service's restricted mode
 * (setupLaunch before the agreement, initComponents after it), which AdSdk hands to PrivacyPolicyManager. Its flag
 * (isPrivacyAgreed in the first commit) stands while the SDK is restricted: the SDK then holds its events back
 * (EventTracker.send), collects no device id (EventTracker's constructor) and fetches no user (AdSdk.fetchUserInfo);
 * the privacy dialog's agree button clears it (PrivacyPolicyManager.showPrivacyDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyManagerTest {

    private final Application sdkApplication = ReflectionHelpers.getStaticField(AdSdk.class, "application");
    private final Application utilsApplication =
            ReflectionHelpers.getStaticField(com.blankj.utilcode.util.Utils.class, "sApp");

    /** AdSdk and utilcode keep the Application they are given: later tests get back the one they had. */
    @After
    public void restoreTheKeptApplications() {
        ReflectionHelpers.setStaticField(AdSdk.class, "application", sdkApplication);
        ReflectionHelpers.setStaticField(com.blankj.utilcode.util.Utils.class, "sApp", utilsApplication);
    }

    /** Lifting the restriction is kept, then the events held back are sent: when some wait, they go through the SDK's
     * event store, whose hidden name and key it shares with the first-launch time the SDK start keeps
     * (AdFrequencyManager.java:57), and reading it stops (JsonStore.java:17). */
    @Test
    public void sdkIsRestrictedUntilTheAgreement() {
        Application app = RuntimeEnvironment.getApplication();
        ISdkService sdk = ComponentManager.getInstance().primarySdkService();

        sdk.setRestrictedMode(app, true);
        assertTrue(PrivacyPolicyManager.getInstance().isPrivacyAgreed());

        try {
            sdk.setRestrictedMode(app, false);
        } catch (ClassCastException stop) {
            assertTrue(Arrays.stream(stop.getStackTrace())
                    .anyMatch(frame -> frame.getClassName().equals(JsonStore.class.getName())));
        }
        assertFalse(PrivacyPolicyManager.getInstance().isPrivacyAgreed());
    }
}
