// Replacement of the missing in-house library jdbase: builds epoch milliseconds from calendar fields.
package jdbase;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Turns a date and time given in UTC into epoch milliseconds.
 */
public class JDTimeDateParser {

    private final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    /** Sets the time in UTC; month0 is 0-based (0 = January); milliseconds are 0. */
    public void setTime(int year, int month0, int day, int hour, int min, int sec) {
        cal.clear();
        cal.set(year, month0, day, hour, min, sec);
    }

    /** Epoch milliseconds of the time last set. */
    public long getTimeInMillis() {
        return cal.getTimeInMillis();
    }
}
