/*
 * Runs JDRbcDiagCfg's main and checkCfg on a copy of the sample configuration in temporary
 * folders, with user.home pointed at one of them so the layers.html written by main lands there.
 * Each test edits one XML file of the copy by plain text replacement before loading it, showing
 * how a single change surfaces: a rejected subtype, or a rinda left out of the HMI packets.
 */
package beldenor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.JobMain;

class JDRbcDiagCfgTest {

    /** Loads the sample configuration, checks it, prints it and writes ~/layers.html. */
    @Test
    void mainLoadsChecksPrintsAndWritesLayers(@TempDir Path dir, @TempDir Path home) throws Exception {
        // copyCfg returns the folder it filled, and main runs in it.
        JobMain.Result r = JobMain.run(JobMain.copyCfg(dir), "beldenor.JDRbcDiagCfg",
                                       "-Duser.home=" + home);
        assertEquals(0, r.exit(), r.out());
        assertTrue(r.out().contains("JDRbcDiagCfg{desc=JDRbcDiagCfgDesc{name=RBC1, diagTree=Diag.xml"), r.out());
        assertTrue(r.out().contains("fsaClassName=CObuTrainLoc2"), r.out());
        assertTrue(r.out().contains("JDRbcEnumValue {id=4 name=PassThrough}"), r.out());
        assertTrue(r.out().contains("mapperName=ixlST1Mapp"), r.out());
        String html = Files.readString(home.resolve("layers.html"));
        assertTrue(html.contains("FSA Events In Layers"));
        assertTrue(html.contains("<td>002::002</td><td>CObuTrainLoc2</td><td>Timer</td><td>EvTimeout</td>"), html);
        assertTrue(html.contains("<td>Refresh</td><td>3</td>"), html);
    }

    /** checkCfg: an FSA or DiagEnum node whose subtype the lists lack stops the check; main exits 1. */
    @Test
    void checkCfgRejectsUnknownFsaAndEnum(@TempDir Path dir, @TempDir Path home) throws Exception {
        JobMain.copyCfg(dir);
        Path diag = dir.resolve("Diag.xml");
        String ok = Files.readString(diag);
        // The unedited copy must pass, so the two failures below come from the edits alone.
        new JDRbcDiagCfg(dir.toString(), "rbcdiagmain.xml").checkCfg();

        // The search text must match the sample Diag.xml exactly; otherwise nothing is replaced
        // and assertThrows fails.
        Files.writeString(diag, ok.replace("<subtype>CKuFsa</subtype><name>KU_TID103",
                                           "<subtype>CNoFsa</subtype><name>KU_TID103"));
        Exception e = assertThrows(Exception.class,
            () -> new JDRbcDiagCfg(dir.toString(), "rbcdiagmain.xml").checkCfg());
        assertEquals("ERROR: unknown FSA type:CNoFsa", e.getMessage());

        // Starts again from the unedited text, so only the enum fault is present.
        Files.writeString(diag, ok.replace("<subtype>EVehicleBehindEoa</subtype>",
                                           "<subtype>ENoEnum</subtype>"));
        e = assertThrows(Exception.class,
            () -> new JDRbcDiagCfg(dir.toString(), "rbcdiagmain.xml").checkCfg());
        assertEquals("ERROR: unknown ENUM type:ENoEnum", e.getMessage());
        // Run as a program, the same fault makes main exit with status 1 and print the message.
        JobMain.Result r = JobMain.run(dir, "beldenor.JDRbcDiagCfg", "-Duser.home=" + home);
        assertEquals(1, r.exit(), r.out());
        assertTrue(r.out().contains("ERROR: unknown ENUM type:ENoEnum"), r.out());
    }

    /** A rinda index below offsetRinda is left out of the HMI rinda packets; the rest are built. */
    @Test
    void rindaBelowOffsetIsLeftOut(@TempDir Path dir) throws Exception {
        Path infra = JobMain.copyCfg(dir).resolve("infrastructure.xml");
        Files.writeString(infra, Files.readString(infra).replace("<offsetRinda>0</offsetRinda>", "<offsetRinda>1</offsetRinda>"));
        JDRbcDiagCfg cfg = new JDRbcDiagCfg(dir.toString(), "rbcdiagmain.xml");
        assertEquals("[1] TrackElement:TrackElement_StationTrack:2K",
                     cfg.getInfrastructure().getOutMapper4Name("hmiRinda1Mapp").getPacketDesc().getItemList().get(0).getName());
    }
}
