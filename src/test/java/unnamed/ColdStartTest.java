package unnamed;

import static org.junit.Assert.assertThrows;

import com.syvetor.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * AppBootstrapper.initApp, as an Application would run it after initSdks. With the hidden strings every preferences
 * store has one name and one key, so a value of one type is read back as another: the stop that keeps initApp out of
 * MainApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {

    /** The SDK and utilcode keep this test's Application (and the SDK its config) in statics: later tests start
     * without them. */
    @After
    public void forgetTheSdkStart() {
        ReflectionHelpers.setStaticField(AdSdk.class, "application", null);
        ReflectionHelpers.setStaticField(AdSdk.class, "config", null);
        ReflectionHelpers.setStaticField(com.blankj.utilcode.util.Utils.class, "sApp", null);
    }

    /** initApp pre-initialises the ad SDK, which stops reading its event store (JsonStore.java:17). */
    @Test
    public void initAppPreInitialisesTheAdSdk() {
        AdSdkParams params = new AdSdkParams();
        params.mainActivityClass = MainActivity.class;
        assertThrows(ClassCastException.class, () -> AppBootstrapper.getInstance().initApp(params));
    }
}
