/*
 * Runs StreamReaderExample in a child JVM with user.home set to a temporary folder that holds a
 * copy of the configuration. It then checks the job's standard output and the databases db1 to db4
 * left in that folder. The expected CRC is computed here over Diag.xml and then Enum.xml, in that
 * order, and must appear once per processor in the output.
 */
package hoststream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vallerix.JDRbcInfoRecCRC;

import testsupport.DiagDb;
import testsupport.JobMain;

class StreamReaderExampleTest {

    @TempDir
    Path dir;

    /** Status of the four processors, kernel-info events, and their databases. */
    @Test
    void drivesTheFourProcessors() throws Exception {
        JobMain.Result r = JobMain.run(JobMain.copyCfg(dir), "hoststream.StreamReaderExample", "-Duser.home=" + dir);
        // The captured output is the failure message, so a non-zero exit shows what the job
        // printed.
        assertEquals(0, r.exit(), r.out());
        JDRbcInfoRecCRC crc = new JDRbcInfoRecCRC();
        crc.addFileToCrc(dir.resolve("Diag.xml").toString());
        crc.addFileToCrc(dir.resolve("Enum.xml").toString());
        String status = " ovf:1 received ovf:1 sync:Sync ESA";
        // split(...).length - 1 counts how often the text occurs when output follows its last
        // occurrence. For example, four status lines cut the output into five pieces.
        assertEquals(4, r.out().split(status).length - 1, r.out());
        assertEquals(4, r.out().split(" CRC:" + Integer.toHexString(crc.getFinalCrc()) + " ").length - 1, r.out());
        assertTrue(r.out().contains("ECs in db:3 last EC:3"), r.out());
        assertTrue(r.out().contains("objName=RBC1_uKA_TnetStatus_0A_TNET1, state=OK, priority=2"), r.out());
        assertTrue(r.out().contains(" kernel info events 2:\n  JDUniEvent{"), r.out());
        assertTrue(r.out().contains("objName=RBC1_uKA_VCom1StatusA_VCOM1, state=ONLY_CTRL, priority=1"), r.out());
        assertTrue(r.out().contains("objName=RBC1_uKB_KBusStatus, state=NO_CONNECTION, priority=0"), r.out());
        assertTrue(r.out().contains("objName=RBC1_uKC_Temperature, state=51.25"), r.out());
        // Each of the four databases holds three ECs. The second EC must be overflow EC 2 starting
        // with the listed values.
        for (String db : List.of("db1", "db2", "db3", "db4")) {
            List<String> ecs = DiagDb.ecs(DiagDb.files(dir.resolve(db)).get(0));
            assertEquals(3, ecs.size());
            assertTrue(ecs.get(1).startsWith("2 OVERFLOW: 513=2 517=2000 519=0/0102030405060708"), ecs.get(1));
        }
    }
}
