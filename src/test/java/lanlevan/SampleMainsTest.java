/*
 * Runs the main methods of JDStateRecScenario and JDFindStateRecReport through JobMain, with a
 * temporary folder as the working directory. It then reads what each main wrote. staterecscn.xml
 * is loaded back and its first group checked, and report.html is searched for its counts and
 * sample event texts.
 */
package lanlevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lanlevan.group.JDActionOnChangeShow;
import lanlevan.group.JDStateRecScenarioIdGroupAction;
import lanlevan.group.ma.JDGroupOfDiagIdsMA2;
import lanlevan.scn.JDStateRecScenario;

import testsupport.JobMain;

/**
 * The sample mains write their samples into the working directory, so they run in a child JVM.
 */
class SampleMainsTest {

    @Test
    void writesSampleScenarioThatLoadsBack(@TempDir Path tmp) throws Exception {
        // The exit code is checked first, so a failing main shows as that assertion rather than as
        // a missing file.
        assertEquals(0, JobMain.run(tmp, "lanlevan.scn.JDStateRecScenario").exit());
        JDStateRecScenario scn = JDStateRecScenario.loadObjectTree(tmp.resolve("staterecscn.xml").toString());
        JDStateRecScenarioIdGroupAction g = scn.getGroups().get(0);
        JDGroupOfDiagIdsMA2 ma = (JDGroupOfDiagIdsMA2) g.getDiagIdGroup();
        // Joining scenario name, group name and MA id lets one assertion cover all three: tst1, KO
        // and 0.
        assertEquals("tst1 KO 0", scn.getName() + " " + ma.getName() + " " + ma.getMaId());
        assertTrue(g.getAction() instanceof JDActionOnChangeShow);
    }

    @Test
    void writesSampleReport(@TempDir Path tmp) throws Exception {
        assertEquals(0, JobMain.run(tmp, "lanlevan.JDFindStateRecReport").exit());
        String r = Files.readString(tmp.resolve("report.html"));
        // The sample report counts nothing as found and contains the sample event and text entries
        // as written.
        assertTrue(r.contains("Found</td><td>0<") && r.contains("Event RESTART") && r.contains("Event Ev XXX")
                && r.contains("test text XXX") && r.contains("Event END"), r);
    }
}
