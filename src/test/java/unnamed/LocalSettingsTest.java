package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalSettingsTest {

    @Test
    public void storedIntReadsBackFromTheDefaultPrefs() {
        LocalSettings settings = LocalSettings.getInstance();
        assertEquals(0, settings.getStoredInt());

        settings.setStoredInt(7);

        assertEquals(7, settings.getStoredInt());
    }
}
