package testsupport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs a job's main in a child JVM from a given working directory, as a user runs it, since the
 * mains read and write fixed file names in ".".
 */
public final class JobMain {

    /** Exit code and the merged stdout/stderr of one run. */
    public record Result(int exit, String out) { }

    /** Copies the shared sample configuration (examples/cfg) into dir and returns dir. */
    public static Path copyCfg(Path dir) throws IOException {
        try (Stream<Path> files = Files.list(Paths.get("examples", "cfg"))) {
            // The cast lets for-each walk the stream. Files.copy throws if a file already exists
            // in dir, and a subfolder is copied as an empty folder.
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, dir.resolve(f.getFileName()));
            }
        }
        return dir;
    }

    /** Runs mainClass in dir; jvmArgs (e.g. -Duser.home=...) go before the class name. */
    public static Result run(Path dir, String mainClass, String... jvmArgs) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        cmd.add("-cp");
        // Uses the same class path so the child JVM loads the classes under test.
        cmd.add(System.getProperty("java.class.path"));
        cmd.addAll(List.of(jvmArgs));
        cmd.add(mainClass);
        // stderr is merged so a single stream can be read.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot leave the child blocked.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Result(p.waitFor(), out);
    }
}
