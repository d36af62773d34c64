package nordanix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.JobMain;

class JDBlackBoxWriterTest {

    /** The demo writes 40 ECs to bbwr.txt, each with its four data bytes as hex. */
    @Test
    void mainWritesDemoFile(@TempDir Path dir) throws Exception {
        // Runs in a child JVM because the main writes bbwr.txt into its working directory.
        JobMain.Result r = JobMain.run(dir, "nordanix.JDBlackBoxWriter");
        assertEquals(0, r.exit(), r.out());
        List<String> lines = Files.readAllLines(dir.resolve("bbwr.txt"));
        // 40 ECs of three lines each give 120 lines.
        assertEquals(120, lines.size());
        assertEquals(List.of("NEW_EC", "# EC: 0", "00000000"), lines.subList(0, 3));
        // Every data byte of an EC is its number: EC 39 is 0x27, so "27272727".
        assertEquals(List.of("NEW_EC", "# EC: 39", "27272727"), lines.subList(117, 120));
    }

    /** A new writer replaces an old file; bytes above 127 are written as two hex digits. */
    @Test
    void recreatesFileAndWritesUnsignedHex(@TempDir Path dir) throws Exception {
        String name = dir.resolve("bb.txt").toString();
        // Content to check that create() truncates the file rather than appending.
        Files.writeString(Path.of(name), "old content\n");
        JDBlackBoxWriter wr = new JDBlackBoxWriter(name);
        wr.create();
        wr.addEC(7, new byte[] {0x0a, (byte) 0xff, (byte) 0x80});
        // An EC without data writes only its two header lines.
        wr.addEC(8);
        wr.close();
        assertEquals("NEW_EC\n# EC: 7\n0aff80\nNEW_EC\n# EC: 8\n", Files.readString(Path.of(name)));
    }
}
