package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.IComponentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartServicesTest {

    /** The Application's start runs CrashReportSettings: crash reporting catches the uncaught exceptions. */
    @Test
    public void applicationStartsCrashReporting() {
        // the handler is the JVM's: an earlier test's sandbox may have set its own copy of the class
        assertEquals(CrashReporter.class.getName(), Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
    }

    /** The host's provider, routed at "/base/service/provider", gives the stored switch and the app's channel. */
    @Test
    public void hostProviderServesSwitchAndChannel() {
        IComponentProvider provider = ComponentManager.Companion.getInstance().getProvider();
        assertEquals(ChannelHelper2.getChannel(RuntimeEnvironment.getApplication()), provider.getChannelId());

        SwitchSettings.getInstance().setEnabled(true);
        assertTrue(DeviceChannelChecker.isComponentEnabled());
        SwitchSettings.getInstance().setEnabled(false);
        assertFalse(DeviceChannelChecker.isComponentEnabled());
    }
}
