/*
 * Static helpers for showing ads and feed items: one checks that an app-download ad carries all of
 * its required details, one shortens large counts to units of ten thousand, and one turns a
 * timestamp string into relative elapsed-time text. They share no state. Elapsed time uses fixed
 * units of a 30-day month and a 365-day year.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils3 {

    private static final long SECONDS_PER_MINUTE = 60L;
    private static final long SECONDS_PER_HOUR = 3600L;
    private static final long SECONDS_PER_DAY = 86400L;
    /**
     * 30 days of 86400 seconds.
     */
    private static final long SECONDS_PER_MONTH = 2592000L;
    /**
     * 365 days; leap years are not counted.
     */
    private static final long SECONDS_PER_YEAR = 31536000L;

    /**
     * True only when the action type is 2 and the version, publisher, permission link and privacy
     * link are all non-empty; any missing field gives false.
     */
    public static boolean isAppAd(NativeResponse nativeResponse) {
        int actionType = nativeResponse.getAdActionType();

        if (actionType != 2) {
            return false;
        }

        String appVersion = nativeResponse.getAppVersion();
        if (TextUtils.isEmpty(appVersion)) {
            return false;
        }

        String publisher = nativeResponse.getPublisher();
        if (TextUtils.isEmpty(publisher)) {
            return false;
        }

        String permissionLink = nativeResponse.getAppPermissionLink();
        if (TextUtils.isEmpty(permissionLink)) {
            return false;
        }

        String privacyLink = nativeResponse.getAppPrivacyLink();
        return !TextUtils.isEmpty(privacyLink);
    }

    /**
     * Every result starts with a decoded prefix. Negative counts show 0 and counts under 10000
     * show as they are.
     */
    public static String formatCount(int count) {
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (count < 0) {
            sb.append(0);
            return sb.toString();
        }

        if (count < 10000) {
            sb.append(count);
            return sb.toString();
        }

        // The whole number of ten-thousands, then at most one truncated digit: 12345 gives 1, a
        // dot and 2, then the suffix. 20000 gives 2 with no dot, because the remainder is 0.
        int wan = count / 10000;
        sb.append(wan);

        count = count % 10000;
        if (count > 0) {
            String dot = StringDecoder.decode(new byte[]{}, new byte[]{});
            sb.append(dot);

            // Truncates and does not round, so 10999 keeps a remainder of 999 and shows a dot
            // followed by 0.
            int decimal = count / 1000;
            sb.append(decimal);
        }

        String wanSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        sb.append(wanSuffix);

        return sb.toString();
    }

    /**
     * Parses the string with a decoded pattern in Locale.US. A parse failure, a null result, a
     * null input or a time in the future all return the input unchanged.
     */
    public static String formatTimeAgo(String timestamp) {
        String originalTimestamp = timestamp;

        try {
            String datePattern = StringDecoder.decode(new byte[]{}, new byte[]{});
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.US);
            Date date = sdf.parse(timestamp);

            if (date == null) {
                return originalTimestamp;
            }

            long commentTime = date.getTime();
            long now = System.currentTimeMillis();

            if (now < commentTime) {
                return originalTimestamp;
            }

            long diffMillis = now - commentTime;
            long diffSeconds = diffMillis / 1000L;

            String result;

            // Under a minute, a fixed text with no number is used.
            if (diffSeconds < SECONDS_PER_MINUTE) {
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (diffSeconds < SECONDS_PER_HOUR) {
                long minutes = diffSeconds / SECONDS_PER_MINUTE;
                String minuteSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                // Whole units, truncated: 7199 seconds falls in this branch and gives 119 minutes.
                result = (int) minutes + minuteSuffix;
            } else if (diffSeconds < SECONDS_PER_DAY) {
                long hours = diffSeconds / SECONDS_PER_HOUR;
                String hourSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                result = (int) hours + hourSuffix;
            } else if (diffSeconds < SECONDS_PER_MONTH) {
                long days = diffSeconds / SECONDS_PER_DAY;
                String daySuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                result = (int) days + daySuffix;
            } else if (diffSeconds < SECONDS_PER_YEAR) {
                // Based on 30-day months: 45 days, or 3888000 seconds, gives 1.
                long months = diffSeconds / SECONDS_PER_MONTH;
                String monthSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                result = (int) months + monthSuffix;
            } else {
                long years = diffSeconds / SECONDS_PER_YEAR;
                String yearSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                result = (int) years + yearSuffix;
            }

            return result;

        } catch (Throwable e) {
            return originalTimestamp;
        }
    }
}
