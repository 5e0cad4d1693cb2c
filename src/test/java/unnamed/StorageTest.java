package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Before
    public void initMmkv() {
        MmkvProvider.getInstance().init();
    }

    @Test
    public void processStoreKeepsValuesForANewInstanceOfTheSameStore() {
        ProcessStorage.getStore("steps").encode("today", 4321L);

        MMKV reopened = ProcessStorage.getStore("steps");
        assertEquals(4321L, reopened.decodeLong("today", 0L));
        assertEquals(0L, ProcessStorage.getStore("other").decodeLong("today", 0L));
    }

    @Test
    public void providerClearEmptiesTheStoresItHandedOut() {
        MmkvProvider.getInstance().getMmkv("settings").encode("flag", true);

        MmkvProvider.getInstance().clear();

        assertEquals(false, MmkvProvider.getInstance().getMmkv("settings").decodeBool("flag", false));
    }

    @Test
    public void providerGivesNoStoreForAnEmptyName() {
        assertNotNull(MmkvProvider.getInstance().getMmkv("settings"));
        assertNull(MmkvProvider.getInstance().getMmkv(""));
    }

    @Test
    public void valueStoreWritesThroughToTheDefaultPreferences() {
        ValueStore.getInstance().setValue("channel-7");

        assertEquals("channel-7", ValueStore.getInstance().getValue());
        assertEquals("channel-7", PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString("", null));
    }

    @Test
    public void storeManagerKeepsOneSchedulerPerStoreName() {
        StoreManager manager = StoreManager.getInstance(RuntimeEnvironment.getApplication());

        assertSame(manager.getStore("report"), manager.getStore("report"));
        assertNull(manager.getStore(""));
    }
}
