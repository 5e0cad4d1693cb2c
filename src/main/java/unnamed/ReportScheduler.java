package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 数据统计上报
 */
public class ReportScheduler {

    private static final int INITIAL_DELAY_MS = 300000;
    private static final int PERIOD_MS = 1500000;
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static AlarmScheduler jobScheduler;
    private static Timer timer;

    public static void runReport() {
        Application app = AdSdk.getApplication();
        if (app != null) {
            ScheduledReporter.getInstance().report();
            JSONObject params = new JSONObject();
            EventReporter3.sendRaw(StringDecoder.decode(new byte[]{}, new byte[]{}), params);

            onCycleFinished(app);
        }

        String message = getTimestamp() + StringDecoder.decode(new byte[]{}, new byte[]{});
        logMessage(message);
    }

    private static void logMessage(String message) {
        if (AdSdk.isDebugMode()) {
            Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        }
        if (AdSdk.getConfig() != null && AdSdk.getConfig().isLogEnabled()) {
            AppLogger.forTag(TAG).append(message);
        }
    }

    public static void start() {
        logMessage(getTimestamp() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        int target = AdSdk.getApplication().getApplicationInfo().targetSdkVersion;
        if (target >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runReport();
                }
            }, INITIAL_DELAY_MS, PERIOD_MS);
        } else {
            if (jobScheduler != null) {
                jobScheduler.cancel(4);
            } else {
                jobScheduler = StoreManager.getInstance(AdSdk.getApplication()).getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            jobScheduler.setRepeating(4, INITIAL_DELAY_MS, PERIOD_MS, true, new AlarmScheduler.AlarmCallback() {
                @Override
                public void onAlarm(int actionId) {
                    runReport();
                }
            });
        }
    }

    private static void onCycleFinished(Context context) {
    }

    public static String getTimestamp() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sdf.format(date);
    }
}
