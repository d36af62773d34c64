// Replacement of the missing in-house library jdbase: the global application log.
package jdbase;

import java.util.ArrayList;
import java.util.List;

/**
 * Static log with info, warning and error levels. Every message goes to each device added with
 * addLogDev as one line "INFO: msg", "WARN: msg" or "ERROR: msg". When no device was added,
 * messages go to System.err. All levels are on until setAll(false).
 */
public class JDLogger {

    private static final List<JDLogWriterStdOut> devs = new ArrayList<>();
    private static boolean infoOn = true;
    private static boolean warningOn = true;
    private static boolean errorOn = true;

    /** Adds an output device. */
    public static synchronized void addLogDev(JDLogWriterStdOut dev) {
        devs.add(dev);
    }

    /** Switches all levels on or off. */
    public static synchronized void setAll(boolean on) {
        infoOn = on;
        warningOn = on;
        errorOn = on;
    }

    /** Info message. */
    public static void MsgI(String msg) {
        if (infoOn) {
            write("INFO: " + msg);
        }
    }

    /** Warning message. */
    public static void MsgW(String msg) {
        if (warningOn) {
            write("WARN: " + msg);
        }
    }

    /** Error message. */
    public static void MsgE(String msg) {
        if (errorOn) {
            write("ERROR: " + msg);
        }
    }

    private static synchronized void write(String line) {
        if (devs.isEmpty()) {
            System.err.println(line);
            return;
        }
        for (JDLogWriterStdOut dev : devs) {
            dev.write(line);
        }
    }
}
