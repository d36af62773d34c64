/*
 * Runs the full search in a JDLanleVanThread against a database written by TstDb or converted from
 * the sample log. It checks the final state and message, the report and scenario HTML, and the
 * black-box text files under run_N folders. A further test drives JDNordaNix directly over ECs
 * read back from a small database to check how exporting splits runs and closes them. INIT and SCN
 * also serve as the base record and scenario in JDFindInStateRecTest.
 */
package lanlevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4EcData;
import jddiagdb4.JDDiagDb4Item;
import jddiagdb4.JDDiagDb4SeqData;

import beldenor.JDRbcDiagCfg;

import cyvazo.JDProcessLogFile;

import melmevan.JDRbcChProcessor;

import nordanix.JDNordaNix;

import testsupport.DiagDb;

class JDLanleVanTest {

    /** The state record: RBC running, 20 degrees, no RBS localized, in the MA or as ICV. */
    static final Map<Long, Long> INIT = Map.of(1081L, 1L, 1083L, 20L, 1024L, 65535L, 1044L, 65535L, 1045L, 65535L, 1046L, 65535L, 1052L, 65535L);

    static final String SCN = "examples/cfg/scn.xml";

    /**
     * join makes the state read afterwards final. The name becomes the subfolder of out that holds
     * the report.
     */
    private static JDLanleVanState run(String scn, String db, Path out, String name) throws Exception {
        JDLanleVanThread t = new JDLanleVanThread(scn, db, out.toString(), new JDStateRecSettings(), name);
        t.start();
        t.join();
        return t.getFindState();
    }

    @Test
    void reportsScenarioOnDb(@TempDir Path tmp) throws Exception {
        String db = tmp.resolve("demo.rbc").toString();
        // Each string after INIT is one EC, in order. Counting from 0 at the first string, the
        // 1071 packet 8401aa is EC 8 and the 1062 value 07 is EC 9, which the ObuIn and nRbcR2Mapp
        // files below list.
        TstDb.write(TstDb.cfg(), db, INIT, "R", "S", "1082=1 1012=1", "1013=1", "1024=101 1052=101 1044=101 1033=3 1034=1 1042=1",
                "1081=0", "1012=2 1034=0", "1024=999 1044=999 1042=2", "1071=6:8401aa 1072=5:1801 1061=0:0102030405060708",
                "1072=5:0302 1062=0:07", "O", "1012=1", "S", "1082=2 1012=1");
        // run twice: the static MA statistic is reset, not summed, by the second search
        for (String name : new String[] {"a", "b"}) {
            assertEquals("Completed (Msg:Done)", run(SCN, db, tmp, name).getStateAndMessageString());
            String r = Files.readString(tmp.resolve(name + "/report.html"));
            assertTrue(r.contains("Found</td><td>5<") && r.contains("Failed</td><td>3<") && r.contains("Unused</td><td>2<")
                    && r.contains("Rare</td><td>0<"), r);
            assertTrue(r.contains("RBS v pr\u016fb\u011bhu</td><td>2<") && r.contains("#00ff00\">Sc\u00e9n\u00e1\u0159 \u2013 VZEOA</td><td>1<")
                    && r.contains("#ff0000\">Sc\u00e9n\u00e1\u0159 \u2013 VZEOA FAIL</td><td>1<"), r);
            for (String ev : new String[] {"Event RESTART", "KU_TID102:tOccupy Failed", "Continuous check KU_TID101:tOccupy Failed",
                    "KU_TID101 unknown Value Found:2", "unknown rbs for asw id:999", "ObuIn Data_Indication Msg:132",
                    "ObuOut Data_Request Msg:3", "Event OVERFLOW", "RbcState/rbcRunning[id:1081]</b></u><span style='color:red'> ==  0"}) {
                assertTrue(r.contains(ev), ev);
            }
            assertTrue(!r.contains("Msg:24"), "OBU out message 0x18 is not reported");
            String s = Files.readString(tmp.resolve(name + "/scenario.html"));
            assertTrue(s.contains("KU_TID102[id:1013]") && s.contains("Continuous Check"), s);
            // Each section opens with NEW_EC and an "# EC:" line. EC 9 had no ObuIn item, so its
            // section is empty.
            assertTrue(Files.readString(tmp.resolve(name + "/run_0/ObuIn.txt")).contains("# EC: 8\n8401aa\nNEW_EC\n# EC: 9\nNEW_EC"));
            assertTrue(Files.readString(tmp.resolve(name + "/run_0/nRbcR2Mapp.txt")).contains("# EC: 9\n07\nNEW_EC\n# EC: 12\n07\n"));
        }
        // A missing database ends the thread as Failed, with the path in the message.
        assertEquals("Failed (Msg:can't open db file:" + tmp + "/none.rbc)", run(SCN, tmp + "/none.rbc", tmp, "c").getStateAndMessageString());
        // a scenario naming an MA the configuration lacks throws in the search; the thread still stops running
        Path bad = tmp.resolve("bad.xml");
        Files.writeString(bad, Files.readString(Path.of(SCN)).replace("<maId>1</maId>", "<maId>7</maId>"));
        JDLanleVanThread t = new JDLanleVanThread(bad.toString(), db, tmp.toString(), new JDStateRecSettings(), "d");
        t.start();
        t.join();
        assertFalse(t.isRunning());
    }

    /** The sample log converted, then searched with the sample scenario, as the README runs them. */
    @Test
    void searchesTheSampleLogsDatabase(@TempDir Path tmp) throws Exception {
        // The same input and processor arguments as in JDProcessLogFileTest, so the first database
        // holds the six ECs checked there.
        JDProcessLogFile.processLogFile("examples/cfg/log_RBC-CORE_2015_6_10__9_13_22.txt",
                new JDRbcChProcessor(tmp.toString(), 10000000, 100, TstDb.cfg()));
        String db = DiagDb.files(tmp).get(0).toString();
        assertEquals("Completed (Msg:Done)", run(SCN, db, tmp, "s").getStateAndMessageString());
        String r = Files.readString(tmp.resolve("s/report.html"));
        assertTrue(r.contains("Found</td><td>1<") && r.contains("Failed</td><td>2<") && r.contains("Unused</td><td>2<"), r);
    }

    /**
     * Hands each item of one EC to the black box together with that EC's info, in stored order.
     */
    private static void export(JDNordaNix bb, JDDiagDb4EcData ec) {
        for (JDDiagDb4Item item : ec.getData()) {
            bb.exportBlackBoxData(ec.getECInfo(), item);
        }
    }

    @Test
    void blackBoxRunsAreClosedWithTheirOwnEc(@TempDir Path tmp) throws Exception {
        JDRbcDiagCfg cfg = TstDb.cfg();
        String file = tmp.resolve("bb.rbc").toString();
        // Two ECs after INIT: EC 0 has 1071 and 1072 items, and EC 1 has a 1071 item only.
        TstDb.write(cfg, file, INIT, "1071=6:01 1072=5:02", "1071=6:03");
        JDDiagDb4 db = new JDDiagDb4();
        db.openDb(file);
        JDDiagDb4SeqData seq = new JDDiagDb4SeqData(10);
        // Reads ECs 0 and 1 into seq, so indices 0 and 1 below are those two ECs.
        db.getReader().getSeqData4Interval(0, 1, seq);
        JDNordaNix bb = new JDNordaNix(tmp.toString());
        // The black box is initialized with the open database and configuration before any export.
        bb.initialize(db, cfg);
        export(bb, seq.getData().get(0));
        export(bb, seq.getData().get(1));
        // a lower EC starts run_1; run_0 is finished with EC 1, where ObuOut had no item
        export(bb, seq.getData().get(0));
        bb.close();
        // run_0 holds EC 0's 02 and an empty EC 1 section. run_1 holds only the 01 of EC 0,
        // exported again after EC 1.
        assertEquals("NEW_EC\n# EC: 0\n02\nNEW_EC\n# EC: 1\n", Files.readString(tmp.resolve("run_0/_ObuOut.txt")));
        assertEquals("NEW_EC\n# EC: 0\n01\n", Files.readString(tmp.resolve("run_1/ObuIn.txt")));
        // nothing exported: close has no run to finish
        JDNordaNix empty = new JDNordaNix(Files.createDirectory(tmp.resolve("e")).toString());
        empty.initialize(db, cfg);
        empty.close();
    }
}
