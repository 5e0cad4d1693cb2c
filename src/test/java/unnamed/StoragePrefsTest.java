package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoragePrefsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void committedPrefsAreReadBackByNewlyOpenedPrefs() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getAppPrefs(app);
        prefs.putString("city", "Hangzhou");
        prefs.putInt("goal", 8000);
        assertTrue(prefs.commitChanges());

        SharedPrefsHelper reopened = SharedPrefsHelper.getAppPrefs(app);
        assertEquals("Hangzhou", reopened.getString("city", ""));
        assertEquals(8000, reopened.getInt("goal", 0));
    }

    @Test
    public void clearAllEmptiesPrefsAndMmkvStores() {
        MmkvProvider.getInstance().init();
        MmkvProvider.getInstance().getMmkv("settings").encode("goal", 8000);
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(app);
        prefs.putBoolean("guided", true);
        prefs.commitChanges();

        SharedPrefsHelper.clearAll(app);

        assertFalse(SharedPrefsHelper.getDefaultPrefs(app).contains("guided"));
        assertEquals(0, MmkvProvider.getInstance().getMmkv("settings").decodeInt("goal", 0));
    }

    @Test
    public void switchSettingsKeepTheSwitch() {
        assertFalse(SwitchSettings.getInstance().isEnabled());

        assertTrue(SwitchSettings.getInstance().setEnabled(true));

        assertTrue(SwitchSettings.getInstance().isEnabled());
    }

    @Test
    public void jsonStoreFallsBackToSharedPreferencesOnAMiss() throws Exception {
        MmkvProvider.getInstance().init();
        SharedPrefsHelper legacy = SharedPrefsHelper.getInstance(app);
        legacy.putString("", "from-prefs");
        legacy.commitChanges();

        assertEquals("from-prefs", MmkvJsonStore.get(new JSONObject()));
    }
}
