// Replacement of the missing in-house library jdunilogstatistic: status event for statistics.
package jdunilogstatistic;

import jdbase.JDTimeDate;

/**
 * A status event: time, kind, object name, state text and priority (2 normal, 1 warning,
 * 0 error).
 */
public class JDUniEvent {

    private final long timeMillis;
    private final int kind;
    private String objName;
    private final String state;
    private final int priority;

    public JDUniEvent(long timeMillis, int kind, String objName, String state, int priority) {
        this.timeMillis = timeMillis;
        this.kind = kind;
        this.objName = objName;
        this.state = state;
        this.priority = priority;
    }

    /** Event stamped with the current time. */
    public JDUniEvent(String objName, String state, int kind, int priority) {
        this(System.currentTimeMillis(), kind, objName, state, priority);
    }

    /** Puts p in front of the object name (no separator is added). */
    public void addPrefix2ObjectName(String p) {
        objName = p + objName;
    }

    /** Appends s to the object name (no separator is added). */
    public void addSuffix2ObjectName(String s) {
        objName = objName + s;
    }

    @Override
    public String toString() {
        return "JDUniEvent{time=" + JDTimeDate.getTimeDateString4StaticTimeZone(timeMillis) + ", kind=" + kind
                + ", objName=" + objName + ", state=" + state + ", priority=" + priority + "}";
    }
}
