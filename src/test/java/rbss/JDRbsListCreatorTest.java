/*
 * Builds an RBS list from a copy of the sample configuration, with one extra RBS patched into
 * infrastructure.xml. An added log device captures the INFO lines the creator logs, and the test
 * checks both that text and lookups on the returned list. Working on a copy in the temp dir lets
 * the XML be edited without touching examples/cfg.
 */
package rbss;

import static org.junit.jupiter.api.Assertions.*;

import beldenor.JDRbcDiagCfg;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import jdbase.JDLogWriterStdOut;
import jdbase.JDLogger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.JobMain;

/** The RBS list of a configuration, logged with each track section's one-bit refresh items. */
class JDRbsListCreatorTest {

    @Test
    void logsRbsListWithTrackSectionItems(@TempDir Path dir) throws Exception {
        // a third RBS: section 4 is no track element (no TID), section 5's TID 106 has no refresh FSA
        Path infra = JobMain.copyCfg(dir).resolve("infrastructure.xml");
        // String.replace changes every occurrence. The first call adds tree item 106 at rinda
        // index 5, and the second adds RBS 3, with sections 4 and 5, before the closing rbss tag.
        Files.writeString(infra, Files.readString(infra)
            .replace("<tree>", "<tree><item><treeId>106</treeId><rindaIndex>5</rindaIndex><name>3K</name>"
                + "<type>TrackElement_Line</type><typeGroup>TrackElement</typeGroup></item>")
            .replace("</rbss>", "<rbs><id>3</id><dir>L</dir><type>RBS_Line</type><trackSec><trackSecId>4</trackSecId>"
                + "</trackSec><trackSec><trackSecId>5</trackSecId></trackSec></rbs></rbss>"));
        List<String> log = new ArrayList<>();
        // A one-element array lets the anonymous writer read a flag that the test turns off later.
        // A captured local itself must be effectively final.
        boolean[] collect = {true};
        // Nothing here removes this device, so the flag alone keeps later log lines out of the
        // list.
        JDLogger.addLogDev(new JDLogWriterStdOut() {
            @Override
            public void write(String line) {
                if (collect[0]) {
                    log.add(line);
                }
            }
        });
        JDRbsList list;
        try {
            list = new JDRbsListCreator(new JDRbcDiagCfg(dir.toString(), "rbcdiagmain.xml")).getRbsList();
        } finally {
            // This runs in finally, so collection stops even when the creator throws.
            collect[0] = false;
        }
        // Joining with newlines lets the multi-line expected block match consecutive log lines.
        String out = String.join("\n", log);
        assertTrue(out.contains("INFO: rbs id:1 dir:L type:RBS_Line teckSecCount:2\n"
            + "INFO: trackSecId:1 TID:[101] RBC OneBiItem:KU_TID101\n"
            + "INFO: trackSecId:2 TID:[102] RBC OneBiItem:KU_TID102\n"
            + "INFO: rbs id:2 dir:S type:RBS_Station teckSecCount:1\n"
            + "INFO: trackSecId:3 TID:[103] RBC OneBiItem:KU_TID103\n"
            + "INFO: rbs id:3 dir:L type:RBS_Line teckSecCount:2\n"
            + "INFO: trackSecId:4 TID:mapping is broken\n"
            + "INFO: trackSecId:5 TID:[106] RBC OneBiItem:not mapped\n"
            + "INFO: RBS Types in RBC:\n"), out);
        // The test accepts either RBS type as the final summary line.
        assertTrue(out.endsWith("INFO: type:RBS_Line") || out.endsWith("INFO: type:RBS_Station"), out);
        assertEquals("RBS_Station", list.getRbs4RbsId(2).getType());
        assertEquals("L", list.getRbs4RbsId(3).getDir());
    }
}
