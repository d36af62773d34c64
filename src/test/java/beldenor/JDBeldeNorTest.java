/*
 * Builds one database in a temporary folder with the sample configuration of examples/cfg, reopens
 * it, and builds the configuration and the plug-in from what the file stores. Four ECs are
 * written: FSA, event and enum values; OBU data and mapper holders followed by an overflow; a
 * state record; a restart. Tests pick records by EC position and record position in that write
 * order and check the columns, colours, data and panels of the decoder the plug-in gives. All
 * state is static and set up once; only one test adds panels to mng.
 */
package beldenor;

import static org.junit.jupiter.api.Assertions.*;

import JDGuiFrameworkBase.JDScreenManager;

import java.awt.Color;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.List;

import jdbase.JDBuff;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4EcData;
import jddiagdb4.JDDiagDb4EcInfo;
import jddiagdb4.JDDiagDb4Item;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;
import jddiagdb4.JDDiagDb4SeqData;
import jddiagdb4.JDIDiagDb4Read;
import jddiagdb4.JDIDiagDb4Write;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4decoder.JDIItemDataDecoder;

import jdpacketrenderer.JDPacketDataRenderer;

import jdswingtools.JDTableCellObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vallerix.JDBeldeNorNode;

/**
 * The viewer plug-in on a database written with the sample configuration's decoders, read
 * back as the viewer reads it.
 */
class JDBeldeNorTest {

    @TempDir
    static Path tmp;
    static JDRbcDiagCfg cfg;
    /**
     * Shared by every test; panel counts are taken relative to its size at that moment, so panels
     * opened elsewhere don't affect them.
     */
    static JDScreenManager mng = new JDScreenManager();
    static JDBeldeNor bn;
    static List<JDDiagDb4EcData> ecs;

    @BeforeAll
    static void writeAndOpenDb() throws Exception {
        JDRbcDiagCfg fileCfg = new JDRbcDiagCfg("examples/cfg", "rbcdiagmain.xml");
        String path = tmp.resolve("t.rbc").toString();
        JDDiagDb4 db = new JDDiagDb4();
        db.createDb(path);
        db.writeDataDecoder(fileCfg.getDecoders());
        JDIDiagDb4Write wr = db.getWriter();
        // The four ECs read back carry the flags NORMAL, OVERFLOW, STATE_REC and RESTART in this
        // order, as the colour test checks, so addOverflow, addStateRec and addRestart each mark
        // the EC added just before them.
        wr.addEc(100, 1700000000000L, 0, 2);
        // Values chosen for the expected texts: FSA value 1 reads "tOccupy->Occupied", event
        // values 1 and 0 read Processing and Set, enum value 2 reads MaFsPss and 7 reads
        // InvalidValue:7.
        wr.addValue(0, id(fileCfg, "FSA", "KU_TID101"), 1, 1);
        wr.addValue(1, id(fileCfg, "RJStaticSyncEvent", "EvRefresh_KU_TID101"), 1, 1);
        wr.addValue(1, id(fileCfg, "RJStaticSyncEvent", "EvPositionReport"), 1, 0);
        wr.addValue(0, id(fileCfg, "DiagEnum", "rbsState"), 1, 2);
        wr.addValue(0, id(fileCfg, "DiagEnum", "state_of_vehicle_behind_EOA"), 1, 7);
        wr.addEc(101, 1700000000100L, 100, 2);
        // The message number shown is the first data byte: 0x88 is 136, giving
        // Data_Indication(Msg:136); the output's 0x03 gives Data_Request(Msg:3).
        wr.addValue(0, id(fileCfg, "RJInputData", "ObuIn"), 1, 6, new byte[] {(byte) 0x88, 0x12, 0x34});
        wr.addValue(0, id(fileCfg, "RJOutputData", "ObuOut"), 1, 5, new byte[] {0x03});
        wr.addValue(0, id(fileCfg, "RJInMapperHolder", "ixlST1Mapp"), 1, 0, hex("0102590000 3F0000"));
        wr.addValue(0, id(fileCfg, "RJOutMapperHolder", "nRbcR2Mapp"), 1, 0, new byte[] {0x01});
        wr.addOverflow();
        wr.addEc(102, 1700000000200L, 100, 2);
        // The state record becomes the first item of EC 102, under the reserved id 0xFFFFFE.
        wr.addStateRec(new JDBuff(new byte[8]));
        wr.addEc(3, 1700000000300L, 100, 0);
        wr.addRestart();
        db.closeDb();

        // Closed and reopened so that everything is read back from the file, as the viewer reads
        // it.
        JDDiagDb4 rdb = new JDDiagDb4();
        assertTrue(rdb.openDb(path));
        cfg = new JDRbcDiagCfg(rdb.getDecoders(), path);
        bn = new JDBeldeNor(cfg, mng, "stubs/obudecoder");
        JDIDiagDb4Read rd = rdb.getReader();
        // The 4 written ECs come back within this 10; the size check guards the EC positions every
        // test relies on.
        JDDiagDb4SeqData seq = new JDDiagDb4SeqData(10);
        rd.getSeqData4Interval(rd.getFirstEc(), rd.getLastEc(), seq);
        ecs = seq.getData();
        assertEquals(4, ecs.size());
    }

    /**
     * Linear search of the diag nodes by type and name; a node missing from the sample
     * configuration fails setup with type::name in the message.
     */
    static long id(JDRbcDiagCfg c, String type, String name) {
        for (JDBeldeNorNode n : c.getMapping().getDiagNodesMap().values()) {
            if (n.getType().equals(type) && n.getName().equals(name)) {
                return n.getId();
            }
        }
        throw new IllegalArgumentException(type + "::" + name);
    }

    /**
     * Spaces are removed first, so hex strings can be grouped by field.
     */
    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    /** The decoder of the n-th item of EC ec, decoded as the viewer does (previous item null). */
    static JDIItemDataDecoder row(int ec, int n) {
        // ec is the position in the list read back, not the EC number: row(1, 0) is the ObuIn
        // record of EC 101.
        return row(ecs.get(ec).getECInfo(), ecs.get(ec).getData().get(n));
    }

    /**
     * Unlike the viewer host, no previous item is passed. The plug-in can give one decoder for
     * several ids (see the 0xFFFFFF/0xFFFFFE check), so each result is read before another row is
     * decoded.
     */
    static JDIItemDataDecoder row(JDDiagDb4EcInfo ec, JDDiagDb4Item item) {
        JDIItemDataDecoder dec = bn.getItemDecoder(item.getObjId());
        dec.decode(new JDDiagDb4ItemAndEcHolder(ec, item, null));
        return dec;
    }

    static Object text(Object cell) {
        return cell instanceof JDTableCellObject c ? c.getValue() : cell;
    }

    /**
     * The cast makes an uncoloured cell fail the test with ClassCastException.
     */
    static Color bg(Object cell) {
        return ((JDTableCellObject) cell).getBackground();
    }

    /** Each record's decoder gives its columns and data; select, Enter, Alt+Enter open panels. */
    @Test
    void decodesRecordsAndOpensRenderers() {
        JDIItemDataDecoder fsa = row(0, 0);
        assertEquals("FSA::CKuFsa", fsa.getType());
        assertEquals("/Layer_CommonBase_OneBitResolved_Refresh/KU_TID101", fsa.getFullName());
        assertEquals("tOccupy->Occupied", fsa.getValue());
        assertEquals("Processing [KU_TID101]", text(row(0, 1).getValue()));
        assertEquals("MaFsPss", row(0, 3).getValue());

        JDIItemDataDecoder obu = row(1, 0);
        assertEquals("Data_Indication(Msg:136)", text(obu.getValue()));
        assertTrue(obu.getData().toString().contains("<Data>881234</Data>"), obu.getData().toString());

        JDIItemDataDecoder mapper = row(1, 2);
        assertTrue(mapper.getData().toString().contains("HN1:Signal:Signal_Main:L = 6 [ 80 km/h]"), mapper.getData().toString());
        int before = mng.getPanels().size();
        mapper.getItemBehavior().onSelectAction(mapper, false);
        mapper.getItemBehavior().onSelectAction(mapper, false);
        mapper.getItemBehavior().onEnterAction(mapper);
        mapper.getItemBehavior().onAltEnterAction(mapper);
        // select reuses one panel, Enter opens a packet renderer, Alt+Enter the raw bytes
        assertEquals(before + 3, mng.getPanels().size());
        // Index before + 1 is the Enter panel, because the select panel was added first.
        JDDataRenderer entered = (JDDataRenderer) mng.getPanels().get(before + 1);
        assertInstanceOf(JDPacketDataRenderer.class, entered);
        assertEquals("EC:1 /RBC1/Mappers/ixlST1Mapp", entered.getTitle());
        assertTrue(entered.getData().toString().contains("Locked:TrackElement:TrackElement_StationTrack:2K = 1"));

        // an out holder sharing its name with an in mapper is parsed by the out description
        assertTrue(row(1, 3).getData().toString().contains("Locked:TrackElement:TrackElement_StationPointTip:1 = 1"),
                   row(1, 3).getData().toString());
    }

    /** Record id to decoder: reserved ids, OBU data, mapper holders, everything else to the FSA decoder. */
    @Test
    void decoderChosenByRecordId() {
        // 0xFFFFFF is the synthetic EC header id and 0xFFFFFE the state-record id; both get one
        // shared system decoder.
        assertInstanceOf(JDItemDataDecoderRbcSystem.class, bn.getItemDecoder(0xFFFFFF));
        assertSame(bn.getItemDecoder(0xFFFFFF), bn.getItemDecoder(0xFFFFFE));
        assertInstanceOf(JDItemDataDecoderRbcData.class, bn.getItemDecoder(id(cfg, "RJInputData", "ObuIn")));
        assertInstanceOf(JDItemDataDecoderRbcData.class, bn.getItemDecoder(id(cfg, "RJOutputData", "ObuOut")));
        assertInstanceOf(JDItemDataDecoderRbcMappers.class, bn.getItemDecoder(id(cfg, "RJInMapperHolder", "ixlST1Mapp")));
        assertInstanceOf(JDItemDataDecoderRbcMappers.class, bn.getItemDecoder(id(cfg, "RJOutMapperHolder", "nRbcR2Mapp")));
        assertInstanceOf(JDItemDataDecoderRbcFsa.class, bn.getItemDecoder(id(cfg, "DiagEnum", "rbsState")));
        // An id with no node in the configuration still gets the FSA decoder, which reports the id
        // in its value.
        JDIItemDataDecoder unknown = row(ecs.get(0).getECInfo(), new JDDiagDb4Item(0, 0, 999999, 1, null));
        assertInstanceOf(JDItemDataDecoderRbcFsa.class, unknown);
        assertEquals("unknown decoder 4 id:999999", unknown.getValue());
    }

    /** System rows: orange for record flags 0 and 2, red for 1 and 3; OBU input green, output red. */
    @Test
    void coloursByRecordFlagAndDirection() {
        String[] names = {"NEW_EC:0(NORMAL)", "NEW_EC:1(OVERFLOW)", "NEW_EC:2(STATE_REC)", "NEW_EC:3(RESTART)"};
        Color[] bgs = {Color.ORANGE, Color.RED, Color.ORANGE, Color.RED};
        // The ECs read back keep the write order, so i is also the expected record flag; only
        // flags 0 and 2 show SysEC in the name column.
        for (int i = 0; i < 4; i++) {
            JDIItemDataDecoder sys = row(ecs.get(i).getECInfo(), new JDDiagDb4Item(-1, 0, 0xFFFFFF, 0, null));
            assertEquals(names[i], text(sys.getType()));
            assertEquals(bgs[i], bg(sys.getType()));
            assertEquals(bgs[i], bg(sys.getValue()));
            assertEquals(i % 2 == 0, text(sys.getName()).toString().contains("SysEC:"));
        }
        // The state record of EC 102 sits first under its reserved id and is coloured like its EC.
        assertEquals(0xFFFFFE, ecs.get(2).getData().get(0).getObjId());
        assertEquals(Color.ORANGE, bg(row(2, 0).getType()));
        assertEquals(Color.GREEN, bg(row(1, 0).getValue()));
        assertEquals(Color.RED, bg(row(1, 1).getValue()));
        assertEquals("Data_Request(Msg:3)", text(row(1, 1).getValue()));
    }

    /** Enum and event names: a value the enum lacks, an event set and processed. */
    @Test
    void enumFsaAndEventNames() {
        // 7 is no value of the node's enum, so the name falls back to InvalidValue:7.
        assertEquals("InvalidValue:7", row(0, 4).getValue());
        // Event value 0 reads Set on magenta, value 1 reads Processing on green; the bracketed
        // name is the one the decoder pairs with the event.
        assertEquals("Set [CObuTrainLoc2_1]", text(row(0, 2).getValue()));
        assertEquals(Color.MAGENTA, bg(row(0, 2).getValue()));
        assertEquals(Color.GREEN, bg(row(0, 1).getValue()));
    }

    /**
     * The packet parser's rules on the infrastructure's mapper descriptions: numbers, bit arrays,
     * 4-bit enums (an unknown value named as such), iterators, short data.
     */
    @Test
    void mapperPacketsParsedByTheirDescription() throws Exception {
        JDDiagDb4EcInfo ec = ecs.get(1).getECInfo();
        long ixl = id(cfg, "RJInMapperHolder", "ixlST1Mapp");
        // Traced fields: 0x0A gives pos:0 = 10, 0x4A gives pos:2 = 74, 0x0102 gives routeNmbr =
        // 258 and 0x81 gives state = 129, inside trainRoute[0] after routeIterator = 1.
        String p = row(ec, new JDDiagDb4Item(0, 0, ixl, 0, hex("0A0B 4A 0000 0C 00 01 0102 81"))).getData().toString();
        assertTrue(p.contains("pos:0 = 10\n"), p);
        assertTrue(p.contains("pos:2 = 74\n"), p);
        assertTrue(p.contains("Occupied:TrackElement:TrackElement_Line:1K = 0\n"), p);
        assertTrue(p.contains("Locked:TrackElement:TrackElement_StationPointTip:1 = 1\n"), p);
        assertTrue(p.contains("HN1:Signal:Signal_Main:L = 2 [unknown HN1 value]"), p);
        assertTrue(p.contains("HN2:Signal:Signal_Main:S1 = 12 [110 km/h]"), p);
        assertTrue(p.contains("routeIterator = 1\n    trainRoute[0]\n      routeNmbr = 258\n      state = 129 [VCOProAsp]"), p);

        // data shorter than the description: the parser throws, the decoder logs and gives no data
        assertNull(row(ec, new JDDiagDb4Item(0, 0, ixl, 0, hex("0A0B4A00000C0001"))).getData());
    }
}
