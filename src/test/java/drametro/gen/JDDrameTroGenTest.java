/*
 * Calls the static generateDrameTro by reflection, passing a temporary folder, the name RBC1 and a
 * one-entry RBS types file. It then loads the written RBC1.xml back as a JDStateRecScenario. The
 * checks cover the RBS declaration and the OBU-message flag, and confirm sixty groups. Each group
 * is an MA2 group named RBC1 with MA ids 0 to 59 in list order, paired with an MA3 show-and-check
 * action.
 */
package drametro.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lanlevan.group.JDStateRecScenarioIdGroupAction;
import lanlevan.group.ma.JDActionOnChangeShowAndCheckMa3;
import lanlevan.group.ma.JDGroupOfDiagIdsMA2;
import lanlevan.scn.JDStateRecScenario;

class JDDrameTroGenTest {

    /** main reads and writes fixed folders under /home/devuser, so the step it runs per RBC is called here. */
    @Test
    void writesSixtyMaGroupsThatLoadIntoTheFinderClasses(@TempDir Path tmp) throws Exception {
        Path rbs = tmp.resolve("Rbs_Types.xml");
        // Minimal input: one RBS with diag id 1033, RBS id 101 and type Track. The loaded scenario
        // must carry RBS id 101 over as its first rbsdec.
        Files.writeString(rbs, "<stateRecScenario><rbsdec><rbs><diagId>1033</diagId><rbsId>101</rbsId><rbsType>Track</rbsType></rbs>"
                + "</rbsdec></stateRecScenario>");
        // setAccessible lets the declared method be called from outside its class whatever its
        // access. The null receiver in invoke works only because the method is static.
        Method gen = JDDrameTroGen.class.getDeclaredMethod("generateDrameTro", File.class, String.class, String.class);
        gen.setAccessible(true);
        gen.invoke(null, tmp.toFile(), "RBC1", rbs.toString());
        // The XML must have no xsi:type attributes, yet it still loads back into the concrete
        // group and action classes cast and tested below.
        assertFalse(Files.readString(tmp.resolve("RBC1.xml")).contains("xsi:type"));
        JDStateRecScenario scn = JDStateRecScenario.loadObjectTree(tmp.resolve("RBC1.xml").toString());
        assertTrue(scn.isShowOBUMsgs());
        assertEquals(101, scn.getRbsdecs().get(0).getRbsId());
        assertEquals(60, scn.getGroups().size());
        for (int i = 0; i < 60; i++) {
            JDStateRecScenarioIdGroupAction g = scn.getGroups().get(i);
            JDGroupOfDiagIdsMA2 ma = (JDGroupOfDiagIdsMA2) g.getDiagIdGroup();
            assertEquals("RBC1 " + i, ma.getName() + " " + ma.getMaId());
            assertTrue(g.getAction() instanceof JDActionOnChangeShowAndCheckMa3);
        }
    }
}
