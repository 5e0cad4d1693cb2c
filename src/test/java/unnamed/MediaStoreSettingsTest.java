package unnamed;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreSettingsTest {

    // The settings open their MMKV store under a hidden name (MediaStoreSettings.java:51): MMKV refuses the empty
    // id, so the store, and every debug value kept in it (both InformationEdit classes), stops there.
    @Test
    public void storeStopsAtItsHiddenName() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        RuntimeException e = assertThrows(RuntimeException.class, MediaStoreSettings::getInstance);
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(frame ->
                frame.getClassName().equals(MediaStoreSettings.class.getName()) && frame.getMethodName().equals("<init>")));
    }
}
