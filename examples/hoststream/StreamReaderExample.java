// Example host: does the part of a live diagnostic stream reader (not here) that drives
// the channel processors, and no more.
package hoststream;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;

import jazzdiagstream1.JDCurrentTime;

import jdbase.JDBuff;

import jdunilogstatistic.JDIUniEventStatsLoggerWriter;

import beldenor.JDRbcDiagCfg;

import ixrovio.JDKdiCfg;

import melmevan.JDIKernelInfoGetter;
import melmevan.JDIRbcCh;
import melmevan.JDKernelInfoDecoder;
import melmevan.JDRBCKernelInfo;
import melmevan.JDRbcChProcessor;
import melmevan.JDRbcChProcessor2;
import melmevan.JDRbcChProcessor3;
import melmevan.JDRbcChProcessor3NoStateRec;

import mirefen.JDMireFenMap;

/**
 * Run from a folder holding the configuration (rbcdiagmain.xml and the files it names, RKIC.xml).
 * Feeds each processor three packets of its format (ESA time records with the configuration CRC,
 * node values, an overflow, kernel info), with one dataLost() between them, prints its status,
 * and turns the two kernel-info blocks of JDRbcChProcessor3 into events. Databases go to db1..db4.
 */
public class StreamReaderExample {

    /**
     * toHexDigits(long) always gives 16 digits; the substring keeps the low 'bytes' bytes,
     * big-endian, and drops higher ones. For example, hex(513, 2) is "0201" and hex(513, 3) is
     * "000201". 'bytes' must be 1..8.
     */
    static String hex(long v, int bytes) {
        return HexFormat.of().withUpperCase().toHexDigits(v).substring(16 - 2 * bytes);
    }

    /** Three 30-byte kernel blocks (uK_A..uK_C); the second version changes a few states. */
    static String kernelInfo(boolean second) {
        // Each block is 5 + 10 + 1 + 7 + 3 + 2 + 2 = 30 bytes, 90 for all three. The second
        // version changes byte 2 of block A, byte 4 of block B, the last two bytes of block C and
        // the 2-byte field before them in every block.
        StringBuilder s = new StringBuilder();
        for (int k = 0; k < 3; k++) {
            s.append("03").append(second && k == 0 ? "01" : "03").append("03").append(second && k == 1 ? "00" : "03")
                    .append("03").append("00".repeat(10)).append("03").append("00".repeat(7)).append("010101")
                    .append(second ? "E405" : "DC05").append(second && k == 2 ? "0514" : "D313");
        }
        return s.toString();
    }

    public static void main(String[] args) throws Exception {
        JDRbcDiagCfg cfg = new JDRbcDiagCfg(".", "rbcdiagmain.xml");
        JDKdiCfg kdi = JDKdiCfg.loadObjectTree("RKIC.xml");
        JDIUniEventStatsLoggerWriter writer = e -> System.out.println("  " + e);
        JDCurrentTime clock = new JDCurrentTime(System.currentTimeMillis());
        JDIRbcCh[] procs = {
            new JDRbcChProcessor(Files.createDirectories(Path.of("db1")).toString(), 1000, 10, cfg, new JDMireFenMap()),
            new JDRbcChProcessor2(Files.createDirectories(Path.of("db2")).toString(), 1000, 10, cfg, new JDMireFenMap()),
            new JDRbcChProcessor3(Files.createDirectories(Path.of("db3")).toString(), 1000, 10, cfg, new JDMireFenMap()),
            new JDRbcChProcessor3NoStateRec(Files.createDirectories(Path.of("db4")).toString(), 1000, 10, cfg, new JDMireFenMap())};
        for (JDIRbcCh p : procs) {
            boolean id16 = p instanceof JDRbcChProcessor; // 16-bit record ids, else 24-bit
            int idLen = id16 ? 2 : 3;
            // The first comparison runs against a fresh, empty kernel info. Later ones run against
            // the packet before.
            JDBuff prevKi = new JDRBCKernelInfo().getData();
            System.out.println(p.getClass().getSimpleName() + ":");
            for (int ec = 1; ec <= 3; ec++) {
                // Layout: record id prefix, two fixed bytes, 8-byte time, ec*100, ec, the
                // configuration CRC, then records 513, 517 and 519, each led by an id of idLen
                // bytes. Only packet 2 carries the overflow id, and only 24-bit formats carry
                // kernel info.
                String pkt = (id16 ? "FFFE" : "000011") + "02" + (p instanceof JDRbcChProcessor3 ? "FF" : "01")
                        + hex(System.currentTimeMillis(), 8) + hex(ec * 100, 4) + hex(ec, 4) + hex(cfg.getDiagTreeAndEnumCRC(), 4)
                        + hex(513, idLen) + hex(ec % 3, 1) + hex(517, idLen) + hex(ec * 1000, 4)
                        + hex(519, idLen) + (id16 ? "" : "00") + "0102030405060708"
                        + (ec == 2 ? hex(id16 ? 0xFFFD : 0x10, idLen) : "")
                        + (id16 ? "" : "000014005B00" + kernelInfo(ec == 3));
                p.process(0, 0, new JDBuff(HexFormat.of().parseHex(pkt)), clock);
                // The gap falls between packets 1 and 2, so the status line shows how each
                // processor handles lost data.
                if (ec == 1) {
                    p.dataLost();
                }
                // Events 1 compare packet 2 with the empty start, and events 2 compare packet 3
                // with packet 2. Packet 1's kernel info is never compared.
                if (p instanceof JDRbcChProcessor3 && ec > 1) {
                    JDBuff ki = ((JDIKernelInfoGetter) p).getKernelInfo().getData();
                    System.out.println(" kernel info events " + (ec - 1) + ":");
                    for (int k = 0; k < 3; k++) {
                        String prefix = "RBC1_uK" + (char) ('A' + k) + "_";
                        // Block k starts at k * KERNEL_INFO_SIZE in the same buffer, and the
                        // prefix names it uK_A, uK_B or uK_C.
                        JDKernelInfoDecoder.addChangesAsEvents(k, prefix, k * JDKernelInfoDecoder.KERNEL_INFO_SIZE, ki, prevKi, writer, kdi);
                        JDKernelInfoDecoder.addVoltageAndTempAsEvents(prefix, k * JDKernelInfoDecoder.KERNEL_INFO_SIZE, ki, prevKi, writer);
                    }
                    prevKi = ki;
                }
            }
            System.out.println(" ECs in db:" + p.getEcsInDb() + " last EC:" + p.getLastEc() + " last time:" + p.getLastTime()
                    + " ovf:" + p.getOvfCounter() + " received ovf:" + p.getReceivedOvf() + " sync:" + p.getSyncTimeState()
                    + " CRC:" + Integer.toHexString(p.getLastReceivedCRC()) + " state record:" + p.getStateRecordState()
                    + (p instanceof JDIKernelInfoGetter ? " kernel info valid:" + ((JDIKernelInfoGetter) p).getKernelInfo().isValid() : ""));
            // Each processor holds its own database folder and is closed before the next one runs.
            p.close();
        }
    }
}
