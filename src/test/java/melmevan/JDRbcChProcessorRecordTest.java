package melmevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import beldenor.JDRbcDiagCfg;

import jazzdiagstream1.JDCurrentTime;

import jdbase.JDBuff;

import jddiagdb4.JDDiagDb4EcData;

import vallerix.JDBeldeNorNode;

import mirefen.JDMireFenMap;

import testsupport.DiagDb;

/**
 * Record format of the channel processors: JDRbcChProcessor reads 16-bit record ids (0xFFFE time,
 * 0xFFFD overflow), the others 24-bit ids (0x11 time, 0x10 overflow, 0x12..0x16 state record,
 * memory block, kernel info, fail, trajectory CRC). Node ids 513.. are in examples/cfg/Diag.xml.
 */
class JDRbcChProcessorRecordTest {

    static JDRbcDiagCfg cfg;
    static String crc;
    /**
     * This is an hour past the start of the run, so it is later than T and later than any earlier
     * record.
     */
    static final long FUTURE = System.currentTimeMillis() + 3600000;
    static final long T = 1433927602000L;

    @TempDir
    Path dir;
    int dbs;

    @BeforeAll
    static void load() {
        cfg = new JDRbcDiagCfg("examples/cfg", "rbcdiagmain.xml");
        // The configuration CRC as 8 upper-case hex digits, appended to the time records that
        // carry a CRC.
        crc = h(cfg.getDiagTreeAndEnumCRC(), 4);
    }

    static String h(long v, int bytes) {
        // toHexDigits gives 16 digits and the substring keeps the last 2*bytes, so h(5000, 4) is
        // "00001388". Higher bytes are dropped without notice.
        return HexFormat.of().withUpperCase().toHexDigits(v).substring(16 - 2 * bytes);
    }

    /** A type 1 time record (RTC seconds, ms, EC, CRC) with 24-bit ids. */
    static String t1(long ec) {
        // Gives RTC seconds T/1000 + ec, so t1(1) yields the time T + 1000.
        return "00001101" + h(T / 1000 + ec, 4) + h(0, 2) + h(ec, 4) + h(0, 4);
    }

    /** A new db folder. */
    String db() throws Exception {
        // Every call makes a new folder (db0, db1, ...), so processors never write into the same
        // db.
        return Files.createDirectories(dir.resolve("db" + dbs++)).toString();
    }

    /** Feeds the packets (the last may throw), closes and reads back the ECs of the db. */
    static List<JDDiagDb4EcData> run(JDIRbcCh p, JDCurrentTime time, String db, String... packets) throws Exception {
        try {
            for (String pk : packets) {
                p.process(0, 0, new JDBuff(HexFormat.of().parseHex(pk.replace(" ", ""))), time);
            }
        } finally {
            // Closing in finally keeps the ECs written before a throwing packet, so they can be
            // read back.
            p.close();
        }
        // Only the first .rbc file, by name, is read.
        return DiagDb.read(DiagDb.files(Path.of(db)).get(0));
    }

    static List<String> strings(List<JDDiagDb4EcData> ecs) {
        return ecs.stream().map(DiagDb::ec).collect(Collectors.toList());
    }

    static List<String> times(List<JDDiagDb4EcData> ecs) {
        return ecs.stream().map(e -> e.getTimeInMillis() + " " + e.getECInfo().getTimeFlagAsString()).collect(Collectors.toList());
    }

    @Test
    void timeRecordTypes() throws Exception {
        // 16-bit: type 0 HW time on the stream clock, type 1 RTC seconds + ms, type 2 ESA time;
        // another type is an error.
        String db = db();
        JDRbcChProcessor p1 = new JDRbcChProcessor(db, 1000, 10, cfg);
        JDCurrentTime clock = new JDCurrentTime(T);
        // The type 0 record holds 5000 but is stored at T, the time of the stream clock passed
        // here.
        List<JDDiagDb4EcData> ecs = run(p1, clock, db,
                "FFFE00" + h(5000, 4) + h(7, 4) + h(0, 4) + "0201 01",
                "FFFE01" + h(1433927700, 4) + h(250, 2) + h(8, 4) + h(0, 4),
                "FFFE02 01" + h(FUTURE, 8) + h(0, 4) + h(9, 4) + crc);
        assertEquals(List.of(T + " NoSync", "1433927700250 NoSync", FUTURE + " NoSync"), times(ecs));
        assertEquals(List.of("7 RESTART: 513=1", "8 NORMAL:", "9 NORMAL:"), strings(ecs));
        assertThrows(AssertionError.class, () -> p1.process(0, 0, new JDBuff(HexFormat.of().parseHex("FFFE03" + "00".repeat(12))), clock));
        // 24-bit (version 3): type 1 has no sync; types 2 and 3 carry an ESA time as ms (FF) or
        // DDMMYY HHMMSS (FE); a time older than the last one is stored as that one, flagged stopped.
        String db3 = db();
        JDRbcChProcessor3 p3 = new JDRbcChProcessor3(db3, 1000, 10, cfg);
        // The 24-bit processor is given no clock.
        ecs = run(p3, null, db3,
                t1(1),
                "00001102 FF" + h(FUTURE, 8) + h(10, 4) + h(2, 4) + crc,
                "00001103 FE 010163 0C0000 0000" + h(20, 4) + h(3, 4) + crc,
                "00001102 FE 0A060F 090D16 0000" + h(30, 4) + h(4, 4) + crc);
        // Both FE records come out at the same time: the second is older than the first, so it
        // takes the first's time and is flagged TimeStopped.
        assertEquals(List.of((T + 1000) + " NoSync", FUTURE + " EsaTime", "4070952000000 EsaTime", "4070952000000 TimeStopped"), times(ecs));
        assertThrows(AssertionError.class, () -> new JDRbcChProcessor3(db(), 1000, 10, cfg).process(0, 0,
                new JDBuff(HexFormat.of().parseHex("00001104" + "00".repeat(20))), null));
    }

    @Test
    void mapperFlagAndData() throws Exception {
        // 16-bit ids: a mapper holder carries its configured size; input data: type, little-endian
        // length, bytes; output data: little-endian length, type, bytes.
        String db = db();
        assertEquals(List.of("1 RESTART: 519=0/0102030405060708 520=0/A5 521=5/CAFE 522=6/414243"), strings(run(
                new JDRbcChProcessor(db, 1000, 10, cfg), null, db,
                "FFFE01" + h(1, 4) + h(0, 2) + h(1, 4) + h(0, 4)
                + "0207 0102030405060708 0208 A5 0209 05 0200 CAFE 020A 0300 06 414243")));
        // 24-bit ids: a mapper flag byte first, 0 = data follows, 1 = touched only (version 2
        // stores 1 for an in-mapper), any other flag is an error; version 3 reads big-endian lengths.
        String db2 = db();
        assertEquals(List.of("1 RESTART: 519=0/0102030405060708", "2 NORMAL: 519=1 513=2"), strings(run(
                new JDRbcChProcessor2(db2, 1000, 10, cfg), null, db2,
                t1(1) + "000207 00 0102030405060708", t1(2) + "000207 01 000208 01 000201 02")));
        String db3 = db();
        JDRbcChProcessor3 p3 = new JDRbcChProcessor3(db3, 1000, 10, cfg);
        // The flag 2 in the third packet throws. Because of that, the ECs are read below straight
        // from db3 and not through run's result.
        assertThrows(AssertionError.class, () -> run(p3, null, db3,
                t1(1) + "000207 00 0102030405060708 000208 00 A5 000209 05 0002 CAFE 00020A 0003 06 414243",
                t1(2) + "000207 01 000208 01 000201 02",
                t1(3) + "000207 02"));
        // EC 3 exists but is empty: the time record went in before the bad flag.
        assertEquals(List.of("1 RESTART: 519=0/0102030405060708 520=0/A5 521=5/CAFE 522=6/414243", "2 NORMAL: 513=2", "3 NORMAL:"),
                DiagDb.ecs(DiagDb.files(Path.of(db3)).get(0)));
    }

    @Test
    void recordOutsideEcAndUnknownId() throws Exception {
        // A value before any time record marks an overflow and drops the rest of the packet (here
        // 517's payload, which would read as a time record). An unknown id marks an overflow on the
        // open EC and drops the rest of its packet.
        String db = db();
        // The value before any time record gives an EC numbered -1. In EC 7, 000300 is the unknown
        // id, so "000202 02" after it is lost.
        assertEquals(List.of("-1 OVERFLOW:", "6 RESTART: 513=1", "7 OVERFLOW: 513=2", "8 NORMAL: 514=3"), strings(run(
                new JDRbcChProcessor3(db, 1000, 10, cfg), null, db,
                "000205" + t1(5), t1(6) + "000201 01", t1(7) + "000201 02 000300 01 000202 02", t1(8) + "000202 03")));
    }

    @Test
    void receivedCrc() throws Exception {
        // Versions 2 and 3 take the CRC off the stream's time record.
        String esa = h(FUTURE, 8) + h(0, 4) + h(1, 4) + "1234ABCD";
        for (JDIRbcCh p : List.of(new JDRbcChProcessor2(db(), 1000, 10, cfg), new JDRbcChProcessor3(db(), 1000, 10, cfg),
                new JDRbcChProcessor3NoStateRec(db(), 1000, 10, cfg))) {
            // instanceof picks the byte before the ESA time: FF for JDRbcChProcessor3 and its
            // subtypes, 01 otherwise.
            String time = "00001102" + (p instanceof JDRbcChProcessor3 ? "FF" : "01") + esa;
            p.process(0, 0, new JDBuff(HexFormat.of().parseHex(time)), null);
            assertEquals(0x1234ABCD, p.getLastReceivedCRC());
            p.close();
        }
    }

    @Test
    void stateRecord() throws Exception {
        // Version 3: values between a state record start (0x12) and the trajectory CRC (0x16) fill
        // the value map; once every value is known, the next EC carries them all as item 0xFFFFFE.
        StringBuilder state = new StringBuilder("000012");
        Map<Long, Long> expected = new HashMap<>();
        for (JDBeldeNorNode n : cfg.getMapping().getDiagNodesMap().values()) {
            if (JDMireFenMap.isStateRecordNode(n)) {
                // 16-bit types take 2 bytes, 32-bit types and DiagUi_P take 4, and every other
                // type takes 1. Every value is 1.
                int width = n.getType().matches("DiagUi_16|DiagSi_16") ? 2 : n.getType().matches("DiagUi_32|DiagSi_32|DiagUi_P") ? 4 : 1;
                // Each entry is a 3-byte id followed by the value in its width.
                state.append(h(n.getId(), 3)).append(h(1, width));
                expected.put(n.getId(), 1L);
            }
        }
        String db = db();
        List<JDDiagDb4EcData> ecs = run(new JDRbcChProcessor3(db, 1000, 10, cfg), null, db,
                t1(1) + state + "000016 00000000", t1(2) + "000201 02");
        // The payload depends on the node set, so its hex is cut to "/" and checked as pairs
        // below.
        assertEquals(List.of("1 RESTART:", "2 STATE_REC: 16777214=0/ 513=2"),
                List.of(DiagDb.ec(ecs.get(0)), DiagDb.ec(ecs.get(1)).replaceFirst("/\\w+", "/")));
        JDBuff rec = new JDBuff(ecs.get(1).getData().get(0).getData());
        Map<Long, Long> pairs = new HashMap<>();
        while (!rec.isThereEndOnCurrentPos()) {
            // Arguments are evaluated left to right, so the first 32-bit read is the id and the
            // second is its value.
            pairs.put(rec.getUI_32_onCurrentPos(), rec.getUI_32_onCurrentPos());
        }
        assertEquals(expected, pairs);
    }
}
