package timeutils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats a saved work's time in the current locale: the day for the date headers, the time of
 * day for the items.
 */
public class TimeFormatUtils {

    public static String formatDate(long millis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(millis));
    }
}
