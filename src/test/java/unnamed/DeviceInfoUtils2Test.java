package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtils2Test {

    @Test
    public void appVersionComesFromThePackageManagerAndTheInstallTimeIsReadOnce() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "3.2.0";
        info.versionCode = 30200;
        info.firstInstallTime = 1_700_000_000_000L;

        assertEquals("3.2.0", DeviceInfoUtils2.getVersionName(app));
        assertEquals(30200, DeviceInfoUtils2.getVersionCode(app));

        // the install time is read once and kept
        long installTime = DeviceInfoUtils2.getFirstInstallTime(app);
        info.firstInstallTime = installTime + 1;
        assertEquals(installTime, DeviceInfoUtils2.getFirstInstallTime(app));
    }
}
