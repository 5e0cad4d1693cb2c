package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.SystemClock;

import com.syvetor.step.web.StepWebInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RechargeStatusCacheTest {

    /**
     * The web page asks the battery monitor for the time charged, which it keeps in the recharge cache: the cache's
     * store and key are one hidden string (RechargeStatusCache.java:13), MMKV refuses the empty store name and the
     * load stops on the missing store (RechargeStatusCache.java:28).
     */
    @Test
    public void thePagesChargeTimeStopsAtTheCachesStore() {
        BatteryMonitor.getInstance().init(RuntimeEnvironment.getApplication(), SystemClock::elapsedRealtime, false);

        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> new StepWebInterface().getBatteryTime(new JSONObject()));
        assertEquals(RechargeStatusCache.class.getName(), stop.getStackTrace()[0].getClassName());
    }
}
