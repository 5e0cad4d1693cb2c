package unnamed;

/**
 * 定时统计上报：把统计库里记下的事件发出去
 */
public class ScheduledReporter {

    private static final ScheduledReporter INSTANCE = new ScheduledReporter();

    public static ScheduledReporter getInstance() {
        return INSTANCE;
    }

    public void report() {
        EventTracker3.getInstance(AdSdk.getApplication()).flush();
    }
}
