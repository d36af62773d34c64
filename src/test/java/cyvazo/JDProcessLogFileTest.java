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
     * The sample log: time lines, a DGB_TIME marker inside a DIAG line (the rest on the
     * next line), at the end of one (an empty line after it) and on the last line, a ~~OVER line
     * and an overflow record.
     */
    @Test
    void convertsTextLog() throws Exception {
        JDRbcDiagCfg cfg = new JDRbcDiagCfg("examples/cfg", "rbcdiagmain.xml");
        JDProcessLogFile.processLogFile("examples/cfg/log_RBC-CORE_2015_6_10__9_13_22.txt",
                new JDRbcChProcessor(dir.toString(), 10000000, 100, cfg));
        // The whole text log goes into a single database.
        List<Path> dbs = DiagDb.files(dir);
        assertEquals(1, dbs.size());
        List<JDDiagDb4EcData> ecs = DiagDb.read(dbs.get(0));
        assertEquals(List.of(
                "1 RESTART: ev10=1 1012=0 1013=0 1014=0 1029=0 1024=0 1025=0 1033=0 1034=0 1036=0 1042=0 1044=65535 1045=65535"
                        + " 1046=65535 1052=0 1081=1 1082=0 1083=25 513=0 514=0 515=1 516=0 517=0 518=0 ev16=1",
                "2 NORMAL: 1082=1 1012=1 ev16=1 1071=6/84000102",
                "3 NORMAL: 1072=5/03002A 1061=0/01025900003F0000 1062=0/02 1063=0/01 1081=0 1013=1",
                "4 NORMAL: 1029=1 1024=101 1025=250 ev27=1 1042=1 1044=101 1045=102 1033=2 1012=2",
                "5 NORMAL: 1081=1",
                "6 OVERFLOW:"), ecs.stream().map(DiagDb::ec).collect(Collectors.toList()));
        // Times are read in the default zone, so the expected instants use ZoneId.systemDefault().
        // The start time matches the date in the log file's name. EC 3, for example, lies 2200 ms
        // after it.
        long t = LocalDateTime.parse("2015-06-10T09:13:22").atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(List.of(t, t + 1000, t + 2200, t + 3200, t + 3500, t + 4500),
                ecs.stream().map(JDDiagDb4EcData::getTimeInMillis).collect(Collectors.toList()));
    }

    /** Diagnostic.log, one hex packet a line, through the protocol stand-in. */
    @Test
    void convertsDiagnosticLog() throws Exception {
        JDRbcDiagCfg cfg = new JDRbcDiagCfg("examples/cfg", "rbcdiagmain.xml");
        JDProcessDiagFile.processLogFile("src/test/resources/cyvazo/Diagnostic.log",
                new JDRbcDiagProtocol(new JDRbcChProcessor(dir.toString(), 10000000, 100, cfg)));
        // EC numbers are kept as read, so a restart after EC 3 starts again at 1. 4294967295 (2^32
        // - 1) is shown unsigned, not as -1.
        assertEquals(List.of(
                "-1 OVERFLOW:", // a value before any time record
                "1 RESTART: 513=1 514=3 ev17=0",
                "2 OVERFLOW: 521=1/CAFE 519=0/1112131415161718",
                "3 OVERFLOW: 516=7", // unknown id 0x300: the rest of the packet is dropped
                "1 RESTART: 517=4294967295"), DiagDb.ecs(DiagDb.files(dir).get(0)));
    }

    /** Prints the sample line and its bytes. */
    @Test
    void printsSampleLineBytes() {
        String[] lines = StdOut.of(() -> JDProcessLogLine.main(new String[0])).split("\n");
        String hex = lines[0].substring(lines[0].indexOf("<DIAG>") + 6);
        // The regex puts a space after every pair except the last, so "A1B2C3" becomes "A1 B2 C3".
        assertEquals(hex.replaceAll("(..)(?!$)", "$1 "), lines[1]);
    }
}
