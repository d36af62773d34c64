/*
 * Checks the two CRC classes against java.util.zip.CRC32. The JDRbcInfoRecCRC main runs in a child
 * JVM on a copied configuration, and JDValleRixCrc's table printout and file CRC are checked in
 * this JVM. Both classes are also run on a known input.
 */
package vallerix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.JobMain;
import testsupport.StdOut;

class CrcTest {

    private static String crc32(byte[]... parts) {
        CRC32 crc = new CRC32();
        for (byte[] p : parts) {
            crc.update(p);
        }
        // Long.toHexString gives lowercase hex with no leading zeros, so the expected text has
        // none either.
        return Long.toHexString(crc.getValue());
    }

    /** Writes the CRC table to table.txt and prints the CRC over Diag.xml then Enum.xml. */
    @Test
    void infoRecCrcMainWritesTableAndPrintsCrc(@TempDir Path dir) throws Exception {
        // copyCfg puts Diag.xml and Enum.xml into dir. The child runs in dir, reads them there and
        // writes table.txt there.
        JobMain.Result r = JobMain.run(JobMain.copyCfg(dir), "vallerix.JDRbcInfoRecCRC");
        assertEquals(0, r.exit(), r.out());
        // One CRC32 fed both files gives the CRC of Diag.xml followed directly by Enum.xml.
        String crc = crc32(Files.readAllBytes(dir.resolve("Diag.xml")), Files.readAllBytes(dir.resolve("Enum.xml")));
        assertTrue(r.out().contains("JAVAcrc is: " + crc + "\n"), r.out());
        List<String> table = Files.readAllLines(dir.resolve("table.txt"));
        assertEquals(256, table.size());
        // Entry 1 is the CRC-32 polynomial 0x04C11DB7, padded to eight characters with a space
        // instead of a zero.
        assertEquals(" 4C11DB7", table.get(1));
        assertEquals("B1F740B4", table.get(255));
    }

    /** Prints the CRC table and the CRC of Diag.xml. */
    @Test
    void valleRixCrcPrintsTableAndFileCrc() throws Exception {
        String table = StdOut.of(() -> JDValleRixCrc.showTable());
        assertTrue(table.startsWith("table[0]= 0\ntable[1]= 4c11db7\n"), table);
        assertTrue(table.endsWith("table[255]= b1f740b4\n"), table);
        Path diag = Path.of("examples/cfg/Diag.xml");
        // Integer.toHexString reads the int CRC as unsigned, so it matches the reference built
        // from the long value.
        assertEquals(crc32(Files.readAllBytes(diag)),
                     Integer.toHexString(JDValleRixCrc.createCrcForFile(diag.toString())));
    }

    /** Both CRC classes give the CRC-32 check value of "123456789", the first also when fed in parts. */
    @Test
    void crcOfKnownInput() {
        byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
        JDValleRixCrc parts = new JDValleRixCrc();
        // addData2Crc uses only the given count of bytes. Here it takes 4 bytes from the first
        // array and 5 from the second, so the CRC covers 123456789 and the "xx" tail is skipped.
        parts.addData2Crc(data, 4);
        parts.addData2Crc("56789xx".getBytes(StandardCharsets.US_ASCII), 5);
        assertEquals(0xCBF43926, parts.getFinalCrc());
        JDRbcInfoRecCRC rec = new JDRbcInfoRecCRC();
        rec.addStrToCrc("123456789");
        assertEquals(0xCBF43926, rec.getFinalCrc());
    }
}
