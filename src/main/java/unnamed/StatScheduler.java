/*
 * Starts a repeating one-minute job that may refresh settings from the server. start picks an
 * AlarmScheduler or a java.util.Timer by SDK level and cancels the previous schedule first, so
 * calling it again replaces the job instead of adding another. Each tick runs runDailyReport,
 * which sends the request only when the app exists and LocalSettings holds a stored key.
 */
package unnamed;

import android.os.Build;
import android.text.format.DateUtils;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

// 每分钟触发一次定时请求（Android 12 及以上用 Timer，否则用定时器接口）
public class StatScheduler {

    private static final String lookupKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    // 定时器id
    private static int alarmId = AppConfig2.TIMER_NAME.hashCode();

    // 定时器接口
    private static AlarmScheduler alarmScheduler;

    // 定时接口
    private static Timer timer;

    private static final int ONE_MINUTE_MS = 1000 * 60;
    // 定时提交时间 间隔
    private static final int REPORT_INTERVAL_MS = ONE_MINUTE_MS;

    // 日志时间格式
    private static SimpleDateFormat dateFormat;

    /**
     * Exceptions thrown while sending are caught and printed. The first argument tells the server
     * whether the cached record is from today.
     */
    private static void requestConfigRefresh() {
        try {
        RequestClient.getInstance()
            .sendSettings(wasReportedToday(), 60,
                response -> {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                }, error -> {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the cached record's timestamp in milliseconds. A missing record counts as not reported
     * today.
     */
    private static boolean wasReportedToday() {

        CacheRecord cacheInfo = ComponentManager.Companion.getInstance().getRecordProvider().getCacheRecord();
        if (null != cacheInfo) {
            return DateUtils.isToday(cacheInfo.timestamp);
        }
        return false;
    }

    private static void logMessage(String message) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void start() {

        logMessage(getCurrentTimestamp() + StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The alarm path is used when either the app's target SDK or the device is below Android
        // 12 (S). The Timer path needs both to be S or higher.
        if (AppHelper.getApp().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // A scheduler already held is cancelled by alarmId. One obtained for the first time
            // has nothing to cancel.
            if (null != alarmScheduler) {
                alarmScheduler.cancel(alarmId);
            } else {
                alarmScheduler = PrefsManager.getInstance(AppHelper.getApp()).getModule(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            // The first run is one interval after start and the job repeats every 60 000 ms.
            alarmScheduler.setRepeating(alarmId, REPORT_INTERVAL_MS, REPORT_INTERVAL_MS, true, new AlarmScheduler.AlarmCallback() {

                @Override
                public void onAlarm(int alarmId) {
                    StatScheduler.runDailyReport();
                }
            });

        } else {

            if (null != timer) {
                timer.cancel();
                timer = null;
            }

            timer = new Timer();

            // With a period, Timer.schedule uses fixed delay, so a late run pushes later runs
            // back. The old Timer is cancelled above so only one thread keeps running.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {

                    StatScheduler.runDailyReport();
                }
            }, REPORT_INTERVAL_MS, REPORT_INTERVAL_MS);
        }
    }

    public static String getCurrentTimestamp() {
        // 采用当前时区
        if (null == dateFormat) {
            // Created on the first call and then reused.
            dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return dateFormat.format(new Date());
    }

    public static void runDailyReport() {

        // Three cases: app present with a stored key sends the request and logs. App present
        // without a key returns before logging. A null app skips the request but still logs.
        if (null != AppHelper.getApp()) {
            if (LocalSettings.getInstance().hasStoredKey()) {
                requestConfigRefresh();
            } else {
                return;
            }
        }

        logMessage(getCurrentTimestamp() + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
