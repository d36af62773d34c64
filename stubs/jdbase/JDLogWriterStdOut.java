// Replacement of the missing in-house library jdbase: log device that writes to standard output.
package jdbase;

/**
 * A log device for JDLogger; each message is printed as one line on System.out.
 */
public class JDLogWriterStdOut {

    /** Writes one formatted log line. */
    public void write(String line) {
        System.out.println(line);
    }
}
