/*
 * Runs RBConvertor.main end to end on a settings file that MellaVel writes. The settings point to
 * the sample configuration, a folder of two copied logs and an empty output folder. The databases
 * written to the output folder are then read back, and each EC is compared as text produced by
 * DiagDb.
 */
package calvizo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mellavel.MellaVel;

import testsupport.DiagDb;

class RBConvertorTest {

    @TempDir
    Path dir;

    /** Each log of rbcDiagDataDir becomes its own database in rbcOutDataDir. */
    @Test
    void convertsEachLog() throws Exception {
        Path logs = Files.createDirectories(dir.resolve("logs"));
        Path out = Files.createDirectories(dir.resolve("out"));
        for (String f : List.of("diag_1.log", "diag_2.log")) {
            Files.copy(Path.of("src/test/resources/calvizo", f), logs.resolve(f));
        }
        String settings = dir.resolve("settings.xml").toString();
        // Only the configuration path needs toAbsolutePath; the log and output folders already lie
        // under the temporary folder.
        MellaVel.saveObjectTree(new MellaVel(Path.of("examples/cfg").toAbsolutePath().toString(), logs.toString(), out.toString()), settings);
        RBConvertor.main(new String[] {settings});
        List<Path> dbs = DiagDb.files(out);
        assertEquals(2, dbs.size());
        assertEquals(List.of(
                "100 RESTART: 513=1 514=3 519=0/0102030405060708",
                "101 OVERFLOW: 521=2/C0FFEE 522=9/7F",
                "102 NORMAL: 513=0"), DiagDb.ecs(dbs.get(0)));
        // The second log yields an overflow EC numbered -1 before its restart EC 200.
        assertEquals(List.of("-1 OVERFLOW:", "200 RESTART: 517=4000 518=-2"), DiagDb.ecs(dbs.get(1)));
    }
}
