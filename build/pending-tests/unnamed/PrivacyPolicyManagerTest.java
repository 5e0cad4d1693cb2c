package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job: privacy policy (PrivacyPolicyManager): agreement state and the ad request gate.
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyManagerTest {

    @Test
    public void agreementFollowsInit() {
        AdSdk.initWithFlags(androidx.test.core.app.ApplicationProvider.getApplicationContext(), true, false);
        assertTrue(AdSdk.isLoggedIn());
        PrivacyPolicyManager.getInstance().setPrivacyAgreed(false, false);
        assertFalse(AdSdk.isLoggedIn());
    }

    @Test
    public void adsMayLoadWithoutConfigRequiringTheDialog() {
        AdSdk.setConfig(null);
        // no config: the dialog is needed, so the request's own result decides
        ExtendedConfig failed = new ExtendedConfig();
        failed.statusCode = 500;
        assertFalse(PrivacyPolicyManager.getInstance().canRequestAd(failed));
    }
}
