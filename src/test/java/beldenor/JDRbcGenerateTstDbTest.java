package beldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jddiagdb4.JDDiagDb4EcData;
import jddiagdb4.JDDiagDb4Item;

import rentadex.JDRentaDex;

import testsupport.DiagDb;
import testsupport.JobMain;

class JDRbcGenerateTstDbTest {

    @TempDir
    Path dir;

    /** J12: rbcdb.rbc holds 100000 ECs, each with a valid transition of every FSA node. */
    @Test
    void j12WritesRandomFsaValues() throws Exception {
        JobMain.Result r = JobMain.run(JobMain.copyCfg(dir), "beldenor.JDRbcGenerateTstDb", "-Duser.home=" + dir);
        assertEquals(0, r.exit());
        JDRbcDiagCfg cfg = new JDRbcDiagCfg(dir.toString(), "rbcdiagmain.xml");
        JDRentaDex fsas = cfg.getRentaDex();
        List<JDDiagDb4EcData> ecs = DiagDb.read(dir.resolve("rbcdb.rbc"));
        assertEquals(100000, ecs.size());
        long fsaNodes = cfg.getMapping().getDiagNodesMap().values().stream().filter(n -> n.getType().equals("FSA")).count();
        for (JDDiagDb4EcData e : ecs) {
            assertEquals(e.getEc(), e.getECInfo().getSysEc());
            assertEquals(fsaNodes, e.getData().size());
            for (JDDiagDb4Item it : e.getData()) {
                String fsa = cfg.getMapping().getDiagNodesMap().get(it.getObjId()).getSubType();
                assertTrue(it.getValue() >= 0 && it.getValue() < fsas.getFsa4Name(fsa).getTransition().size());
            }
        }
    }
}
