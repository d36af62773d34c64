// Replacement of the missing in-house library jazzdiagstream1: the stream clock.
package jazzdiagstream1;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import jdbase.JDLogger;

/**
 * Wall-clock time of a diagnostic stream. processTime sets it from the text after a
 * "-->DGB_TIME:" log marker, "yyyy-MM-dd HH:mm:ss" with optional ".SSS" milliseconds, in the
 * JVM default time zone (e.g. "2015-06-10 09:13:22.500"); surrounding spaces are ignored.
 * The concentrator hardware time counter counts milliseconds: the first hardware time seen
 * after the time was set is taken as that time, and later counter values are offset from it.
 */
public class JDCurrentTime {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss[.SSS]");

    private long baseMillis;
    private boolean hwSeen = false;
    private long firstHw;

    /** Starts at the given epoch milliseconds. */
    public JDCurrentTime(long initial) {
        baseMillis = initial;
    }

    /** The wall-clock time last set (by the constructor or processTime). */
    public long getTimeInMillis() {
        return baseMillis;
    }

    /** Wall-clock ms of a hardware time: time set + (hwTime - first hwTime since it was set). */
    public long getTimeInMillis4HwTime(long hwTime) {
        if (!hwSeen) {
            firstHw = hwTime;
            hwSeen = true;
        }
        return baseMillis + (hwTime - firstHw);
    }

    /** Sets the time from the marker text; text in another format is logged and ignored. */
    public void processTime(String text) {
        try {
            baseMillis = LocalDateTime.parse(text.trim(), FORMAT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            hwSeen = false;
        } catch (DateTimeParseException e) {
            JDLogger.MsgW("invalid DGB_TIME: " + text);
        }
    }
}
