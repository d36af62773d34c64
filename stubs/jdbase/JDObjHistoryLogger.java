// Replacement of the missing in-house library jdbase: history of the last decoded objects.
package jdbase;

import java.util.ArrayDeque;

/**
 * Keeps the last N objects (nodes, marker strings) added, dropping the oldest, and writes them
 * to the log on request, oldest first.
 */
public class JDObjHistoryLogger {

    private final int capacity;
    private final ArrayDeque<Object> history = new ArrayDeque<>();

    public JDObjHistoryLogger(int capacity) {
        this.capacity = capacity;
    }

    /** Adds an object; the oldest one is dropped when the history is full. */
    public void add(Object o) {
        if (history.size() >= capacity) {
            history.removeFirst();
        }
        history.addLast(o);
    }

    /** Writes the kept objects to the error log, oldest first. */
    public void printHistory2Log() {
        JDLogger.MsgE("object history (" + history.size() + " entries, oldest first):");
        int i = 0;
        for (Object o : history) {
            JDLogger.MsgE("  " + i + ": " + o);
            i++;
        }
    }
}
