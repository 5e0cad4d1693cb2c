package unnamed;

import java.util.Date;

/**
 * Utility class for formatting time intervals
 */
public class TimeUtils2 {

    // Private constructor to prevent instantiation
    private TimeUtils2() {
    }

    /**
     * Formats a time span in milliseconds to a human-readable string
     * 
     * @param diffMillis The time difference in milliseconds
     * @return The days, hours, minutes and seconds joined into one string
     */
    public static String formatMillis(long diffMillis) {
        // Extract days from the total milliseconds
        long days = diffMillis / (24 * 60 * 60 * 1000);

        // Extract hours from the remaining milliseconds after days
        long hours = (diffMillis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);

        // Extract minutes from the remaining milliseconds after hours
        long minutes = (diffMillis % (60 * 60 * 1000)) / (60 * 1000);

        // Extract seconds from the remaining milliseconds after minutes
        long seconds = (diffMillis % (60 * 1000)) / 1000;

        // Join the parts with the decoded separators
        return "" + days + StringDecoder.decode(new byte[]{}, new byte[]{}) + hours + StringDecoder.decode(new byte[]{}, new byte[]{}) + minutes +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + seconds + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Calculates the time difference between two dates and formats it
     * 
     * @param start The start date
     * @param end The end date
     * @return A formatted string representing the time difference
     */
    public static String formatInterval(Date start, Date end) {
        long diffMillis = end.getTime() - start.getTime();

        return formatMillis(diffMillis);
    }

}
