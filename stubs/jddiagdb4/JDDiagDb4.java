// Replacement of the missing in-house library jddiagdb4: the diagnostic database file.
package jddiagdb4;

import java.io.ByteArrayInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jdbase.JDBuff;

/**
 * The diagnostic database file: one record per EC, named blobs (decoders) and key/value db info.
 * <p>
 * File format (DataOutputStream, big-endian): the magic "JDDB4", then sections, each starting with
 * a tag byte, until the end of the file:
 * <ul>
 * <li>'D' decoder: int id, UTF name, int length, bytes</li>
 * <li>'E' EC: long sysEc, long timeMillis, long timeDiff, byte timeFlag, byte recFlag, int item
 * count, then per item: long kind, long objId, long value, int length (-1 for no payload), bytes</li>
 * <li>'I' db info: UTF key, UTF value</li>
 * </ul>
 * Decoders are written when given, ECs when copied from the temporary store, db info at closeDb.
 * ECs are numbered 0, 1, 2 ... in file order and items likewise; the numbers are not stored.
 */
public class JDDiagDb4 {
    /**
     * Names of the record flags 0..3.
     */
    public static final String[] REC_FLAG_NAMES = {"NORMAL", "OVERFLOW", "STATE_REC", "RESTART"};

    /**
     * Object id of the item that carries a full state record.
     */
    static final long STATE_REC_OBJ_ID = 0xFFFFFE;

    private static final byte[] MAGIC = {'J', 'D', 'D', 'B', '4'};

    private String dbFileName;
    private List<JDDiagDb4Decoder> decoders = new ArrayList<>();
    private final Map<String, String> dbInfo = new LinkedHashMap<>();
    /** ECs of an opened db. */
    private final List<JDDiagDb4EcData> ecs = new ArrayList<>();

    // writing
    private DataOutputStream out;
    /** Finished ECs not yet in the file. */
    private final List<JDDiagDb4EcData> tmp = new ArrayList<>();
    private JDDiagDb4EcData cur;
    private JDDiagDb4EcInfo last;
    private long ecCount;
    private long itemCount;

    /**
     * Creates (or replaces) the db file and writes its magic.
     */
    public void createDb(String file) {
        dbFileName = file;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.write(MAGIC);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Loads a whole db file. False if it does not exist, is not a db or can't be read.
     */
    public boolean openDb(String file) {
        byte[] all;
        try {
            all = Files.readAllBytes(Paths.get(file));
        } catch (IOException e) {
            return false;
        }
        if (all.length < MAGIC.length || !Arrays.equals(Arrays.copyOf(all, MAGIC.length), MAGIC)) {
            return false;
        }
        dbFileName = file;
        decoders = new ArrayList<>();
        ecs.clear();
        dbInfo.clear();
        long items = 0;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(all, MAGIC.length, all.length));
        try {
            while (in.available() > 0) {
                int tag = in.readByte();
                if (tag == 'D') {
                    int id = in.readInt();
                    String name = in.readUTF();
                    decoders.add(new JDDiagDb4Decoder(id, name, readBytes(in)));
                } else if (tag == 'E') {
                    JDDiagDb4EcData e = new JDDiagDb4EcData(new JDDiagDb4EcInfo(ecs.size(),
                            in.readLong(), in.readLong(), in.readLong(), in.readByte(), in.readByte()));
                    int n = in.readInt();
                    for (int i = 0; i < n; i++) {
                        e.items.add(new JDDiagDb4Item(items++, in.readLong(), in.readLong(), in.readLong(), readBytes(in)));
                    }
                    ecs.add(e);
                } else if (tag == 'I') {
                    dbInfo.put(in.readUTF(), in.readUTF());
                } else {
                    return false;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        int len = in.readInt();
        if (len < 0) {
            return null;
        }
        byte[] b = new byte[len];
        in.readFully(b);
        return b;
    }

    private void writeBytes(byte[] b) throws IOException {
        if (b == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(b.length);
            out.write(b);
        }
    }

    /**
     * Writes the decoders into the file at once.
     */
    public void writeDataDecoder(List<JDDiagDb4Decoder> decs) {
        try {
            for (JDDiagDb4Decoder d : decs) {
                out.writeByte('D');
                out.writeInt(d.id);
                out.writeUTF(d.getName());
                writeBytes(d.getData());
                decoders.add(d);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Decoders written or read.
     */
    public List<JDDiagDb4Decoder> getDecoders() {
        return decoders;
    }

    /**
     * Sets a db-info entry, written at closeDb. With overwrite false an existing key keeps its
     * first value.
     */
    public void writeDbInfoItem(String key, String value, boolean overwrite) {
        if (overwrite || !dbInfo.containsKey(key)) {
            dbInfo.put(key, value);
        }
    }

    /**
     * Finishes an open EC, appends the ECs still in the temporary store and the db info, and closes
     * the file. A db opened with openDb is held in memory and has nothing to write.
     */
    public void closeDb() {
        if (out == null) {
            return;
        }
        JDIDiagDb4Write w = getWriter();
        w.addEcFinish(0);
        w.copyTmpDb2RealDb();
        try {
            for (Map.Entry<String, String> e : dbInfo.entrySet()) {
                out.writeByte('I');
                out.writeUTF(e.getKey());
                out.writeUTF(e.getValue());
            }
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out = null;
    }

    public String getDbFileName() {
        return dbFileName;
    }

    /**
     * Time of the first EC of the opened db; 0 without ECs.
     */
    public long getStartTimeInMillis() {
        return ecs.isEmpty() ? 0 : ecs.get(0).getTimeInMillis();
    }

    /**
     * Time of the last EC of the opened db; 0 without ECs.
     */
    public long getEndTimeInMillis() {
        return ecs.isEmpty() ? 0 : ecs.get(ecs.size() - 1).getTimeInMillis();
    }

    public JDIDiagDb4Write getWriter() {
        return new Writer();
    }

    public JDIDiagDb4Read getReader() {
        return new Reader();
    }

    private class Writer implements JDIDiagDb4Write {

        @Override
        public void addEc(long ec, long timeMillis, long timeDiff, int timeFlag) {
            addEcFinish(0);
            last = new JDDiagDb4EcInfo(ecCount++, ec, timeMillis, timeDiff, timeFlag, 0);
            cur = new JDDiagDb4EcData(last);
        }

        /**
         * The open EC; if none is open, a new one with the system EC, time and time flag of the last
         * EC (-1, now and 0 if there was none).
         */
        private JDDiagDb4EcData open() {
            if (cur == null) {
                cur = last == null
                        ? new JDDiagDb4EcData(new JDDiagDb4EcInfo(ecCount++, -1, System.currentTimeMillis(), 0, 0, 0))
                        : new JDDiagDb4EcData(new JDDiagDb4EcInfo(ecCount++, last.sysEc, last.timeInMillis, 0, last.timeFlag, 0));
            }
            return cur;
        }

        @Override
        public void addValue(long kind, long objId, int n, long value) {
            addValue(kind, objId, n, value, null);
        }

        @Override
        public void addValue(long kind, long objId, int n, long value, byte[] data) {
            cur.items.add(new JDDiagDb4Item(itemCount++, kind, objId, value, data));
        }

        /**
         * A restart flag already set is kept, since both invalidate the state.
         */
        @Override
        public void addOverflow() {
            JDDiagDb4EcInfo i = open().info;
            if (i.recFlag != 3) {
                i.recFlag = 1;
            }
        }

        @Override
        public void addRestart() {
            open().info.recFlag = 3;
        }

        /**
         * The record flag becomes 2 only on a normal EC; an overflow or restart flag is kept.
         */
        @Override
        public void addStateRec(JDBuff rec) {
            JDDiagDb4EcData e = open();
            if (e.info.recFlag == 0) {
                e.info.recFlag = 2;
            }
            e.items.add(new JDDiagDb4Item(itemCount++, 0, STATE_REC_OBJ_ID, 0, rec.getData()));
        }

        @Override
        public void addEcFinish(int x) {
            if (cur != null) {
                tmp.add(cur);
                cur = null;
            }
        }

        @Override
        public void copyTmpDb2RealDb() {
            try {
                for (JDDiagDb4EcData e : tmp) {
                    JDDiagDb4EcInfo i = e.info;
                    out.writeByte('E');
                    out.writeLong(i.sysEc);
                    out.writeLong(i.timeInMillis);
                    out.writeLong(i.timeDiff);
                    out.writeByte(i.timeFlag);
                    out.writeByte(i.recFlag);
                    out.writeInt(e.items.size());
                    for (JDDiagDb4Item it : e.items) {
                        out.writeLong(it.getKind());
                        out.writeLong(it.getObjId());
                        out.writeLong(it.getValue());
                        writeBytes(it.getData());
                    }
                }
                out.flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            tmp.clear();
        }
    }

    private class Reader implements JDIDiagDb4Read {

        @Override
        public long getFirstEc() {
            return 0;
        }

        @Override
        public long getLastEc() {
            return ecs.size() - 1;
        }

        @Override
        public void getSeqData4Interval(long fromEc, long toEc, JDDiagDb4SeqData out) {
            out.data.clear();
            for (long ec = Math.max(fromEc, 0); ec <= toEc && ec < ecs.size() && out.data.size() < out.windowSize; ec++) {
                out.data.add(ecs.get((int) ec));
            }
        }
    }
}
