/*
 * Runs JDRbcDiagCfgDesc's main in a fresh folder and checks that the rbcdiagmain.xml it writes
 * loads back, prints exactly as main printed it, and names the sample's tree, FSA and enum files.
 */
package beldenor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.JobMain;

class JDRbcDiagCfgDescTest {

    /** Writes a sample rbcdiagmain.xml that loads back, and prints it. */
    @Test
    void mainWritesSampleDescriptor(@TempDir Path dir) throws Exception {
        JobMain.Result r = JobMain.run(dir, "beldenor.JDRbcDiagCfgDesc");
        assertEquals(0, r.exit(), r.out());
        JDRbcDiagCfgDesc desc = JDRbcDiagCfgDesc.loadObjectTree(dir.resolve("rbcdiagmain.xml").toString());
        assertEquals(r.out().trim(), desc.toString());
        assertEquals("XY_Tst", desc.getName());
        assertEquals("Diag.xml", desc.getDiagTree());
        assertEquals("fsa.xml", desc.getRentaDex());
        assertEquals("Enum.xml", desc.getEnumList());
    }
}
