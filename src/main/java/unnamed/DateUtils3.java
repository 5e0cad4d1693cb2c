package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 时间工具：以服务器时间校正的当前时间，按天的比较与一天的起止
 */
public class DateUtils3 {

    private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    /**
     * 服务器时间与本机时间之差
     */
    private static volatile long serverOffset;

    /**
     * 记下服务器返回的当前时间
     */
    public static void setServerTime(long serverTime) {
        if (serverTime > 0) {
            serverOffset = serverTime - System.currentTimeMillis();
        }
    }

    /**
     * 校正后的当前时间
     */
    public static long now() {
        return System.currentTimeMillis() + serverOffset;
    }

    /**
     * 请求用的时间戳
     */
    public static long getTimestamp() {
        return now();
    }

    public static boolean isSameDay(long time1, long time2) {
        return dayStartMillis(new Date(time1)) == dayStartMillis(new Date(time2));
    }

    /**
     * time 是否在 since 之后一天之内
     */
    public static boolean isWithin(long time, long since) {
        return time >= since && time - since < DAY_MILLIS;
    }

    public static long dayStartMillis(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long dayEndMillis(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayStartMillis(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }
}
