// Replacement of the missing in-house library jdbase: runs an external program with a time limit.
package jdbase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

public class JDExecCmdWithTimeout {

    /** Time limit for one run. */
    private static final long TIMEOUT_MS = 10000;

    /**
     * Runs exePath (a relative path is taken from the current directory, not from workDir) in
     * workDir with input as its single command-line argument and returns what it
     * wrote to standard output (decoded with the platform charset). Standard error is discarded.
     * Returns null when the program is missing or cannot start, runs longer than 10 s (it is
     * then killed) or exits with a non-zero code.
     */
    public static String runCmd(String exePath, String workDir, String input) {
        ProcessBuilder pb = new ProcessBuilder(new File(exePath).getAbsolutePath(), input);
        if (workDir != null && !workDir.isEmpty()) {
            pb.directory(new File(workDir));
        }
        pb.redirectError(ProcessBuilder.Redirect.DISCARD);
        Process p;
        try {
            p = pb.start();
        } catch (IOException e) {
            JDLogger.MsgW("cannot run " + exePath + ": " + e.getMessage());
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try (InputStream in = p.getInputStream()) {
                in.transferTo(out);
            } catch (IOException e) {
                // the stream closes when the process is killed
            }
        });
        reader.start();
        try {
            if (!p.waitFor(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                p.destroyForcibly();
                JDLogger.MsgW(exePath + " timed out");
                return null;
            }
            reader.join(TIMEOUT_MS);
        } catch (InterruptedException e) {
            p.destroyForcibly();
            Thread.currentThread().interrupt();
            return null;
        }
        if (p.exitValue() != 0) {
            JDLogger.MsgW(exePath + " exited with code " + p.exitValue());
            return null;
        }
        return new String(out.toByteArray(), Charset.defaultCharset());
    }
}
