package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OaidFetcherTest {

    @Test
    public void anSdkWithoutAnIdAnswersOnceWithAnErrorAndNoTimeoutFollows() throws Exception {
        List<Integer> errors = new CopyOnWriteArrayList<>();
        CountDownLatch answered = new CountDownLatch(1);
        OaidFetcher fetcher = new OaidFetcher(new OaidFetcher.OaidCallback() {
            @Override
            public void onSuccess(@NonNull String oaid) {
                answered.countDown();
            }

            @Override
            public void onError(int errorCode) {
                errors.add(errorCode);
                answered.countDown();
            }
        });

        fetcher.fetch(RuntimeEnvironment.getApplication(), "key");
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertTrue(answered.await(5, TimeUnit.SECONDS));

        // the 3 s timeout was taken back when the answer came
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(OaidFetcher.ERROR_UNKNOWN), errors);
    }
}
