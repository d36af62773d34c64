// Replacement of the missing in-house library jdbase: date and time formatting.
package jdbase;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

/**
 * Formats epoch milliseconds. The "static time zone" is the JVM default time zone (read on each
 * call). Formats: date and time "yyyy-MM-dd HH:mm:ss.SSS", date "yyyy-MM-dd", time
 * "HH:mm:ss.SSS", zone its short name (e.g. "CET", "CEST"), file-name stamp "yyyyMMdd_HHmmss".
 */
public class JDTimeDate {

    private static final DateTimeFormatter TIME_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
    private static final DateTimeFormatter ZONE = DateTimeFormatter.ofPattern("zzz");
    private static final DateTimeFormatter FILE_NAME = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");

    private static String format(DateTimeFormatter f, long millis, ZoneId zone) {
        return f.format(Instant.ofEpochMilli(millis).atZone(zone));
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS" in the default time zone. */
    public static String getTimeDateString4StaticTimeZone(long millis) {
        return format(TIME_DATE, millis, ZoneId.systemDefault());
    }

    /** "yyyy-MM-dd" in the default time zone. */
    public static String getDateString4StaticTimeZone(long millis) {
        return format(DATE, millis, ZoneId.systemDefault());
    }

    /** "HH:mm:ss.SSS" in the default time zone. */
    public static String getTimeString4StaticTimeZone(long millis) {
        return format(TIME, millis, ZoneId.systemDefault());
    }

    /** Short name of the default time zone at that instant, e.g. "CET" or "CEST". */
    public static String getTimeZoneString4StaticTimeZone(long millis) {
        return format(ZONE, millis, ZoneId.systemDefault());
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS" in UTC. */
    public static String getTimeDateStringInUTC(long millis) {
        return format(TIME_DATE, millis, ZoneOffset.UTC);
    }

    /** File-name-safe stamp "yyyyMMdd_HHmmss" of the calendar's time in its own time zone. */
    public static String geTimeDateString4FileNameGenearation(Calendar cal) {
        return format(FILE_NAME, cal.getTimeInMillis(), cal.getTimeZone().toZoneId());
    }
}
