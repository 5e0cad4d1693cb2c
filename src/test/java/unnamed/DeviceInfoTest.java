package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void noDeviceIdIsReadOnAndroid10AndLater() {
        assertEquals("", DeviceInfo.getDeviceId(RuntimeEnvironment.getApplication()));
    }
}
