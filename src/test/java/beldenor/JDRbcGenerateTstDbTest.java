/*
 * Runs JDRbcGenerateTstDb's main on a copy of the sample configuration and reads the rbcdb.rbc it
 * writes. One test checks every EC against the configuration's FSA nodes and their transition
 * lists; the other puts Czech names into the node and enum files, runs main with windows-1250 as
 * default encoding, then rebuilds the configuration from the database alone.
 */
package beldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4EcData;
import jddiagdb4.JDDiagDb4Item;

import rentadex.JDRentaDex;

import testsupport.DiagDb;
import testsupport.JobMain;

class JDRbcGenerateTstDbTest {

    @TempDir
    Path dir;

    /** rbcdb.rbc holds 100000 ECs, each with a valid transition of every FSA node. */
    @Test
    void writesRandomFsaValues() throws Exception {
        JobMain.Result r = JobMain.run(JobMain.copyCfg(dir), "beldenor.JDRbcGenerateTstDb", "-Duser.home=" + dir);
        assertEquals(0, r.exit());
        JDRbcDiagCfg cfg = new JDRbcDiagCfg(dir.toString(), "rbcdiagmain.xml");
        JDRentaDex fsas = cfg.getRentaDex();
        List<JDDiagDb4EcData> ecs = DiagDb.read(dir.resolve("rbcdb.rbc"));
        assertEquals(100000, ecs.size());
        // Each EC must carry exactly one item per FSA node.
        long fsaNodes = cfg.getMapping().getDiagNodesMap().values().stream().filter(n -> n.getType().equals("FSA")).count();
        for (JDDiagDb4EcData e : ecs) {
            assertEquals(e.getEc(), e.getECInfo().getSysEc());
            assertEquals(fsaNodes, e.getData().size());
            for (JDDiagDb4Item it : e.getData()) {
                // The value indexes the transitions of the node's FSA type, so it must lie in 0 to
                // size - 1.
                String fsa = cfg.getMapping().getDiagNodesMap().get(it.getObjId()).getSubType();
                assertTrue(it.getValue() >= 0 && it.getValue() < fsas.getFsa4Name(fsa).getTransition().size());
            }
        }
    }

    /** The configuration stored in the database is UTF-8, as its XML says, on a windows-1250 platform too. */
    @Test
    void storedConfigurationKeepsCzechNames() throws Exception {
        JobMain.copyCfg(dir);
        Path diag = dir.resolve("Diag.xml");
        Files.writeString(diag, Files.readString(diag).replace("<name>Rbs_2</name>", "<name>Rbs_Žďár</name>"));
        Path enums = dir.resolve("Enum.xml");
        Files.writeString(enums, Files.readString(enums).replace("<name>PassThrough</name>", "<name>Průjezd</name>"));
        // Only the child process runs with windows-1250 as its default encoding; the names are
        // read back in this test's own JVM.
        assertEquals(0, JobMain.run(dir, "beldenor.JDRbcGenerateTstDb", "-Duser.home=" + dir, "-Dfile.encoding=windows-1250").exit());
        JDDiagDb4 db = new JDDiagDb4();
        assertTrue(db.openDb(dir.resolve("rbcdb.rbc").toString()));
        // No configuration path is given: everything comes from the decoders stored in the
        // database.
        JDRbcDiagCfg cfg = new JDRbcDiagCfg(db.getDecoders(), null);
        assertNotNull(cfg.getRoot().getSubnode4Name("root").getSubnode4Name("Layer_AbRbcRbs").getSubnode4Name("FSA_LIST").getSubnode4Name("Rbs_Žďár"));
        // Index 4 of ERbsState's values is the entry renamed from PassThrough above.
        assertEquals("Průjezd", cfg.getEnumList().getEnum4TypeName("ERbsState").getVals().get(4).getName());
    }
}
