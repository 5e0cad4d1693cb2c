package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The alarm scheduler of the report timers (StatScheduler, ReportScheduler before Android 12; at this SDK they take
 * their Timer branch). It asks for the alarm service under a hidden name (AlarmScheduler.java:61), gets none, and
 * setting an alarm fails at AlarmScheduler.java:102, which the scheduler catches: nothing is scheduled.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    @Test
    public void alarmIsNeverScheduledWithoutTheAlarmService() {
        AlarmScheduler scheduler = new AlarmScheduler(RuntimeEnvironment.getApplication(), "com.pelritia.xllh.alarm");
        scheduler.set(4, 1000L, true, id -> { });
        assertFalse(scheduler.isScheduled(4));
    }
}
