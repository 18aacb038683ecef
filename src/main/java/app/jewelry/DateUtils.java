/*
 * Parses a date string with a caller-given pattern into epoch milliseconds, using the default time
 * zone.
 */
package app.jewelry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Each call replaces the shared parser. On a ParseException the preset new Date() is kept, so
     * the result is the current time.
     */
    public static long parseTimeMillis(String pattern, String time) {
        parser = new SimpleDateFormat(pattern);
        Date date = new Date();



        try {
            date = parser.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat parser;
}
