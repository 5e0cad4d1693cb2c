/*
 * Keeps ad pacing state in preferences: a per-day counter, several timestamps, a boolean flag and
 * a cache interval. Each method opens a fresh PrefStore with keys built by StringDecoder, so
 * nothing is cached between calls except the static firstLaunch flag, and each getter sees
 * whatever the last putter stored. resetIfNewDay compares the last show time with the current time
 * under one date format. When no show was ever recorded, or the day differs, it calls resetState,
 * which writes the boolean and stamps the check time.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class AdFrequencyManager {

    /**
     * Set to true only by checkFirstLaunch when no stored first-launch time is found; this class
     * never sets it back to false.
     */
    public static boolean firstLaunch = false;

    public static boolean isCountExhausted(Context c) {
        // Zero or a negative count both count as exhausted, so a count pushed below zero by
        // decrementDayCount still reads as exhausted; for example, 1 decremented to 0 is
        // exhausted.
        return getDayCount(c) <= 0;
    }

    public static boolean isFlagSet(Context c) {
        return new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static int getDayCount(Context c) {
        return new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void setDayCount(Context c, int count) {
        new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
    }

    public static void decrementDayCount(Context c) {
        // Reads and then writes through separate PrefStore instances; a count of 0 becomes -1.
        setDayCount(c, getDayCount(c) - 1);
    }

    public static int getHoursSince(Context c) {
        long lastTime = getLastSavedTime(c);
        // With no saved time, or a negative one clamped to 0 by getLastSavedTime, the result is 0
        // hours.
        if (lastTime <= 0) return 0;
        long diff = System.currentTimeMillis() - lastTime;
        // Integer division truncates: 7,199,999 ms gives 1 hour and 7,200,000 ms gives 2, while a
        // clock set back gives a negative result.
        return (int) (diff / 1000 / 3600);
    }

    public static void saveLaunchTime(Context c) {
        new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
    }

    public static long getLastSavedTime(Context c) {
        long saved = new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Negative stored values are clamped to 0 so callers can treat 0 as not set.
        return Math.max(saved, 0);
    }

    public static long getFirstLaunchTime(Context c) {
        return new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void checkFirstLaunch(Context c) {
        PrefStore store = new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{}));
        long t = store.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Zero or negative means no first-launch time yet; only in that case is the current time
        // stored, so later calls take the else branch.
        if (t <= 0) {
            firstLaunch = true;
            AppLogger.logSection(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            store.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        } else {
            AppLogger.logSection(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static void saveCheckTime(Context c) {
        new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
    }

    public static void saveShowTime(Context c) {
        new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
    }

    public static long getLastShowTime(Context c) {
        return new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void setCacheInterval(Context c, int seconds) {
        new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), seconds);
    }

    public static int getCacheInterval(Context c) {
        int v = new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // falls back to one day when nothing is stored
        return v <= 0 ? 86400 : v;
    }

    public static long getLastUpdateTime(Context c) {
        return new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void resetIfNewDay(Context c) {
        long lastShow = getLastShowTime(c);
        // With no recorded show there is nothing to compare against, so the state is reset right
        // away.
        if (lastShow <= 0) {
            resetState(c, false);
            return;
        }
        // A bad pattern or a formatting error is swallowed by the empty catch, leaving the state
        // untouched.
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Both times are formatted with the same pattern, and any difference between the two
            // strings counts as a new day, so the pattern alone sets the granularity.
            String lastDay = fmt.format(lastShow);
            String today = fmt.format(System.currentTimeMillis());
            if (!lastDay.equals(today)) {
                resetState(c, false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes dayPassed as a boolean preference and then stamps the check time through
     * saveCheckTime; both calls in resetIfNewDay pass false.
     */
    public static void resetState(Context c, boolean dayPassed) {
        new PrefStore(c, StringDecoder.decode(new byte[]{}, new byte[]{})).putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), dayPassed);
        saveCheckTime(c);
    }

}
