// Replacement of the missing in-house library jdunilogstatistic: sink for status events.
package jdunilogstatistic;

public interface JDIUniEventStatsLoggerWriter {

    /** Takes one event. */
    void addEvent(JDUniEvent e);
}
