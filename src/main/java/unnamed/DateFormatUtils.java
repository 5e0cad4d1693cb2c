/*
 * Formats and parses dates with SimpleDateFormat instances cached per pattern and locale, each
 * wrapped in a ThreadLocal so every thread uses its own formatter. The format methods fall back to
 * DATE_FORMAT when the pattern is null or empty. They return an empty string when no formatter can
 * be made or formatting throws. The two comparison methods parse a fixed reference date with
 * DATE_FORMAT and compare against it.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：
 * 对于 SimpleDateFormat，如果多个线程同时访问一个 formatter，会产生不可预期的结果。
 * 所以这里维持一个 ThreadLocal<SimpleDateFormat>，来隔离多线程对 SimpleDateFormat 的访问冲突。
 */
public class DateFormatUtils {

    public static final String DEFAULT_FORMAT = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String DATE_FORMAT = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Keyed by the pattern joined with the locale's text form, so a null locale adds "null". It is
     * read and written only inside the synchronized getFormatter.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatterCache = new HashMap<>();

    /**
     * 默认格式
     *
     * @param date
     */
    public static String formatWithLocale(Date date, Locale locale) {
        return formatDate(date, DATE_FORMAT, locale);
    }

    /**
     * 自定义格式化
     *
     * @param date
     * @param pattern
     * @return 格式化的日期
     */
    public static String formatDate(Date date, String pattern, Locale locale) {
        String newPattern = TextUtils.isEmpty(pattern) ? DATE_FORMAT : pattern;
        String result = "";
        SimpleDateFormat formatter = getFormatter(newPattern, locale);
        // Null when the pattern is rejected by SimpleDateFormat.
        if (formatter == null) {
            return result;
        }

        try {
            // An IllegalArgumentException from format is swallowed, leaving the empty result.
            result = formatter.format(date);
        } catch (IllegalArgumentException exp) {
        }

        return result;
    }

    /**
     * 获取默认格式的date的对象 判断是否在时间之后
     *
     * @return
     */
    public static boolean isAfterReference(Date date) {
        final Locale locale = Locale.getDefault();
        try {
            final SimpleDateFormat formatter = getFormatter(DATE_FORMAT, locale);
            // True only when date is strictly after the parsed reference date. A reference that
            // fails to parse gives false.
            return date.after(formatter.parse(StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 格式化时间
     *
     * @param date
     * @return 格式化的日期
     */
    public static String formatDefault(Date date) {
        return formatWithPattern(date, DATE_FORMAT);
    }

    /**
     * 格式化毫秒
     *
     * @param time
     * @param pattern
     * @return
     */
    public static String formatMillis(long time, String pattern) {
        String newPattern = TextUtils.isEmpty(pattern) ? DATE_FORMAT : pattern;
        String result = "";
        SimpleDateFormat formatter = getFormatter(newPattern, Locale.getDefault());
        if (formatter == null) {
            return result;
        }

        try {
            // DateFormat.format(Object) treats the boxed long as epoch milliseconds.
            result = formatter.format(time);
        } catch (IllegalArgumentException exp) {
        }
        return result;
    }

    /**
     * 时间只能在某天之后
     *
     * @param time
     * @return
     */
    public static boolean isDefaultDateBefore(long time) {
        try {
            SimpleDateFormat formatter = getFormatter(DATE_FORMAT, Locale.getDefault());
            Date date = formatter.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (date == null) {
                return false;
            }
            // True when the reference date is strictly earlier than time, given in epoch
            // milliseconds.
            return date.getTime() < time;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 格式化时间
     *
     * @param date
     * @return 格式化的日期
     */
    public static String formatWithPattern(Date date, String pattern) {
        return formatDate(date, pattern, Locale.getDefault());
    }

    /**
     * Synchronized so the map lookup and insert happen together. Each ThreadLocal then builds one
     * formatter per thread on its first get.
     */
    private static synchronized SimpleDateFormat getFormatter(String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> local = formatterCache.get(pattern + locale);
        if (local == null) {
            local = new ThreadLocal<SimpleDateFormat>() {

                @Override
                public SimpleDateFormat initialValue() {
                    SimpleDateFormat formatter = null;
                    try {
                        // A null locale means the device default at the moment the formatter is
                        // created.
                        formatter = locale == null ?
                                new SimpleDateFormat(pattern, Locale.getDefault()) :
                                new SimpleDateFormat(pattern, locale);
                    } catch (Exception e) {
                        // A bad pattern makes this thread's value null instead of throwing.
                        return null;
                    }
                    return formatter;
                }
            };
            // This get builds the formatter for the current thread. The ThreadLocal is cached only
            // if that works, so a bad pattern is retried on every call and keeps returning null.
            if (local.get() != null) {
                formatterCache.put(pattern + locale, local);
            }
        }
        return local.get();
    }
}
