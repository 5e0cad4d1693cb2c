package unnamed;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The impression counter that AdSdk counts each ad shown with. Its MMKV store's id is a hidden string, and MMKV makes
 * no store with an empty id, so the counter stops as it is made (ShowCounter.java:99).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowCounterTest {

    @Test
    public void counterStopsWithoutItsStore() {
        assertThrows(LinkageError.class, ShowCounter::getInstance);
    }
}
