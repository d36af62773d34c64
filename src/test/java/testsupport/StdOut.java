package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs a main in this JVM and returns what it printed on System.out.
 */
public final class StdOut {

    public static String of(Runnable main) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Anything printed during the run by any thread goes into buf.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            main.run();
        } finally {
            // Restoring in finally puts System.out back even when main throws.
            System.setOut(old);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }
}
