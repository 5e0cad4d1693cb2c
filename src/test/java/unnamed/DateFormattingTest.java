package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ibalife.ibaboss.utils.date.Week;
import com.syvetor.basis.utils.date.DateStyle;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormattingTest {

    @Test
    public void dateIsParsedAndFormattedInItsDetectedStyle() {
        Date date = DateUtils2.parseDateAuto("2024-03-05 23:50");
        assertEquals("2024-03-05 23:50", DateUtils2.formatDate(date, DateStyle.YYYY_MM_DD_HH_MM));
        assertEquals(2024, DateUtils2.getYear(date));
        assertEquals(3, DateUtils2.getMonth(date));
        assertEquals(Week.TUESDAY, DateUtils2.getWeekday(date));
        assertEquals("2024-03-05", DateUtils2.toStandardDate("2024-03-05 23:50"));
        assertEquals("2024/03/05", DateFormatUtils.formatWithPattern(date, "yyyy/MM/dd"));
    }

    @Test
    public void onePatternFormatsInEachCallersLocale() {
        Date date = DateUtils2.parseDateAuto("2024-03-05");
        assertEquals("Tuesday", DateFormatUtils.formatDate(date, "EEEE", Locale.US));
        assertEquals("Dienstag", DateFormatUtils.formatDate(date, "EEEE", Locale.GERMANY));
    }

    @Test
    public void dayCountsOverTheSpringForwardNightAreWholeDays() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            long start = new GregorianCalendar(2026, Calendar.MARCH, 7, 12, 0).getTimeInMillis();
            long end = new GregorianCalendar(2026, Calendar.MARCH, 9, 12, 0).getTimeInMillis();
            assertEquals(2, DateUtils4.daysBetween(start, end));
            // DateUtils2 keeps a formatter per thread in the zone of its first use: a new thread makes one in this zone
            AtomicInteger days = new AtomicInteger();
            Thread counter = new Thread(() -> days.set(DateUtils2.daysBetweenDates(new Date(start), new Date(end))));
            counter.start();
            counter.join();
            assertEquals(2, days.get());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void addingKeepsTheInputStyle() {
        assertEquals("2024-03-01", DateUtils2.addDays("2024-02-28", 2));
        assertEquals("2024-03-06 00:05", DateUtils2.addMinutesToString("2024-03-05 23:50", 15));
        assertEquals(4, DateUtils2.daysBetweenStrings("2024-03-01", "2024-03-05 10:20"));
    }

    @Test
    public void onlyWholeValidTextIsADate() {
        assertEquals(DateStyle.HH_MM_SS, DateUtils2.detectStyle("10:20:30"));
        assertNull(DateUtils2.detectStyle("2024-13-40"));
        assertNull(DateUtils2.detectStyle("2024-03-05x"));
        assertFalse(DateUtils2.isDate("102030"));
        assertNull(DateUtils2.addDays("tomorrow", 1));
        assertEquals(-1, DateUtils2.daysBetweenStrings("2024-03-01", "soon"));
    }
}
