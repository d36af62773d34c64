// Replacement of the missing in-house library jdbase: byte buffer with head, tail and cursor.
package jdbase;

import java.nio.charset.StandardCharsets;

/**
 * A byte array with a head (start of valid data), a tail (end of valid data, exclusive) and a
 * read/write cursor. Head, tail, cursor and the absolute indexes of getUI_8(int) and
 * getUI_16_littleEndian(int) are indexes into the array. The "_onCurrentPos" accessors work at
 * the cursor and advance it by their size; reads do not check the tail (callers compare the
 * cursor with the tail), only the array bounds. Plain multi-byte values are big-endian, the
 * "_littleEndian" ones little-endian.
 */
public class JDBuff {

    private final byte[] data;
    private int head;
    private int tail;
    private int pos;

    /** Empty buffer (tail 0) with room for capacity bytes. */
    public JDBuff(int capacity) {
        data = new byte[capacity];
    }

    /** Wraps the array (not copied); all of it is valid data (tail = length). */
    public JDBuff(byte[] data) {
        this.data = data;
        this.tail = data.length;
    }

    /** (high << 8) | low, for two unsigned bytes. */
    public static int getUI_16_FromBytes(int low, int high) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /** Empties the buffer: head, tail and cursor 0. */
    public void clear() {
        head = 0;
        tail = 0;
        pos = 0;
    }

    public void setTail(int tail) {
        this.tail = tail;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public int getTail() {
        return tail;
    }

    /** Number of valid bytes, tail - head. */
    public int getLength() {
        return tail - head;
    }

    public int getCurrentPosition() {
        return pos;
    }

    /** Moves the cursor back to the head. */
    public void resetCurrentPosition() {
        pos = head;
    }

    /** Whether the cursor is at or past the tail. */
    public boolean isThereEndOnCurrentPos() {
        return pos >= tail;
    }

    private long readBE(int n) {
        long v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | (data[pos + i] & 0xFF);
        }
        pos += n;
        return v;
    }

    public int getUI_8_onCurrentPos() {
        return (int) readBE(1);
    }

    public int getSI_8_onCurrentPos() {
        return (byte) readBE(1);
    }

    public int getUI_16_onCurrentPos() {
        return (int) readBE(2);
    }

    public int getSI_16_onCurrentPos() {
        return (short) readBE(2);
    }

    public int getUI_16_littleEndian_onCurrentPos() {
        int v = getUI_16_littleEndian(pos);
        pos += 2;
        return v;
    }

    public long getUI_24_onCurrentPos() {
        return readBE(3);
    }

    public long getUI_32_onCurrentPos() {
        return readBE(4);
    }

    public long getSI_32_onCurrentPos() {
        return (int) readBE(4);
    }

    /** 64-bit big-endian value (bit 63 becomes the sign bit). */
    public long getUI_64_onCurrentPos() {
        return readBE(8);
    }

    /** Copies the next n bytes into a new buffer (tail n) and advances the cursor by n. */
    public JDBuff getSubBuffCopyOnCurrentPos(int n) {
        byte[] d = new byte[n];
        System.arraycopy(data, pos, d, 0, n);
        pos += n;
        return new JDBuff(d);
    }

    /**
     * Reads the next n bytes as ISO-8859-1 text, cut at the first zero byte, and advances the
     * cursor by n.
     */
    public String getStringOnCurrentPosition(int n) {
        int len = 0;
        while (len < n && data[pos + len] != 0) {
            len++;
        }
        String s = new String(data, pos, len, StandardCharsets.ISO_8859_1);
        pos += n;
        return s;
    }

    /** Writes the low byte of v at the cursor and advances; the tail grows if passed. */
    public void setUI_8_onCurrentPos(int v) {
        writeBE(v, 1);
    }

    /** Writes v big-endian at the cursor and advances by 4; the tail grows if passed. */
    public void setUI_32_onCurrentPos(int v) {
        writeBE(v, 4);
    }

    private void writeBE(long v, int n) {
        for (int i = n - 1; i >= 0; i--) {
            data[pos++] = (byte) (v >>> (8 * i));
        }
        if (pos > tail) {
            tail = pos;
        }
    }

    /** Unsigned byte at absolute index idx; the cursor does not move. */
    public int getUI_8(int idx) {
        return data[idx] & 0xFF;
    }

    /** Unsigned little-endian 16-bit value at absolute index idx; the cursor does not move. */
    public int getUI_16_littleEndian(int idx) {
        return (data[idx] & 0xFF) | ((data[idx + 1] & 0xFF) << 8);
    }

    /** Copy of the valid bytes, head .. tail. */
    public byte[] getData() {
        byte[] d = new byte[tail - head];
        System.arraycopy(data, head, d, 0, d.length);
        return d;
    }

    private String hex(int from, int to, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            if (i > from) {
                sb.append(sep);
            }
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /** Valid bytes as upper-case hex pairs separated by spaces, e.g. "00 1D C5". */
    public String getDataAsHexString() {
        return hex(head, tail, " ");
    }

    /** Valid bytes as upper-case hex with no separators, e.g. "001DC5". */
    public String getDataAsPlainHexString() {
        return hex(head, tail, "");
    }

    /** Bytes from the cursor to the tail as hex pairs separated by spaces. */
    public String getDataFromCurrPosAsHexString() {
        return hex(pos, tail, " ");
    }

    /** Valid bytes as unsigned decimal values separated by spaces, e.g. "0 29 197". */
    public String getDataAsString() {
        StringBuilder sb = new StringBuilder();
        for (int i = head; i < tail; i++) {
            if (i > head) {
                sb.append(' ');
            }
            sb.append(data[i] & 0xFF);
        }
        return sb.toString();
    }

    /** Buffer state for logs: head, tail, cursor and capacity. */
    @Override
    public String toString() {
        return "JDBuff{head=" + head + ", tail=" + tail + ", pos=" + pos + ", capacity=" + data.length + "}";
    }
}
