package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockedHandlerTest {

    @Test
    public void postedRunnablesRunOnTheLooperUnlessRemoved() {
        LockedHandler handler = new LockedHandler(Looper.getMainLooper());
        List<String> ran = new ArrayList<>();
        Runnable first = () -> ran.add("first");
        Runnable removed = () -> ran.add("removed");
        Runnable later = () -> ran.add("later");

        handler.post(first);
        handler.postDelayed(removed, 100);
        handler.postDelayed(later, 200);
        handler.removeCallbacks(removed);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals(List.of("first", "later"), ran);
    }
}
