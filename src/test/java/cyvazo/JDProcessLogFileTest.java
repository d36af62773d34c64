package cyvazo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import beldenor.JDRbcDiagCfg;

import jddiagdb4.JDDiagDb4EcData;

import melmevan.JDRbcChProcessor;

import rbcdiagprotocol.JDRbcDiagProtocol;

import testsupport.DiagDb;
import testsupport.StdOut;

class JDProcessLogFileTest {

    @TempDir
    Path dir;

    /**
     * J13: time lines, a DGB_TIME marker inside a DIAG line (the rest on the next line) and at
     * the end of one (an empty line after it), a ~~OVER line, an overflow record and an
     * odd-length line, which is dropped.
     */
    @Test
    void j13ConvertsTextLog() throws Exception {
        JDRbcDiagCfg cfg = new JDRbcDiagCfg("examples/cfg", "rbcdiagmain.xml");
        JDProcessLogFile.processLogFile("src/test/resources/cyvazo/log_RBC-CORE_2015_6_10__9_13_22.txt",
                new JDRbcChProcessor(dir.toString(), 10000000, 100, cfg));
        List<Path> dbs = DiagDb.files(dir);
        assertEquals(1, dbs.size());
        List<JDDiagDb4EcData> ecs = DiagDb.read(dbs.get(0));
        assertEquals(List.of(
                "1 RESTART: 513=1 514=2 515=1 516=4660 517=100000 518=-5 ev16=1 ev10=1",
                "2 OVERFLOW: 519=0/0102030405060708 520=0/A5 521=3/DEADBEEF 522=5/414243",
                "3 NORMAL: 513=2",
                "4 NORMAL: 513=1",
                "5 NORMAL: 515=0",
                "6 NORMAL: 513=0"), ecs.stream().map(DiagDb::ec).collect(Collectors.toList()));
        long t = LocalDateTime.parse("2015-06-10T09:13:22").atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(List.of(t, t + 1000, 1433927604500L, t + 3000, t + 4000, t + 4500),
                ecs.stream().map(JDDiagDb4EcData::getTimeInMillis).collect(Collectors.toList()));
    }

    /** J14: Diagnostic.log, one hex packet a line, through the protocol stand-in. */
    @Test
    void j14ConvertsDiagnosticLog() throws Exception {
        JDRbcDiagCfg cfg = new JDRbcDiagCfg("examples/cfg", "rbcdiagmain.xml");
        JDProcessDiagFile.processLogFile("src/test/resources/cyvazo/Diagnostic.log",
                new JDRbcDiagProtocol(new JDRbcChProcessor(dir.toString(), 10000000, 100, cfg)));
        assertEquals(List.of(
                "-1 OVERFLOW:", // a value before any time record
                "1 RESTART: 513=1 514=3 ev17=0",
                "2 OVERFLOW: 521=1/CAFE 519=0/1112131415161718",
                "3 OVERFLOW: 516=7", // unknown id 0x300: the rest of the packet is dropped
                "1 RESTART: 517=4294967295"), DiagDb.ecs(DiagDb.files(dir).get(0)));
    }

    /** J16: prints the sample line and its bytes. */
    @Test
    void j16PrintsSampleLineBytes() {
        String[] lines = StdOut.of(() -> JDProcessLogLine.main(new String[0])).split("\n");
        String hex = lines[0].substring(lines[0].indexOf("<DIAG>") + 6);
        assertEquals(hex.replaceAll("(..)(?!$)", "$1 "), lines[1]);
    }
}
