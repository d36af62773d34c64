// Replacement of the missing in-house library jddiagdb4: one stored change of one diag object.
package jddiagdb4;

/**
 * One stored change of one diag object: kind (0 node value, 1 event or layer record), object id,
 * value and an optional payload. The id is the item's number in the db, from 0.
 */
public class JDDiagDb4Item {
    private final long id;
    private final long kind;
    private final long objId;
    private final long value;
    private final byte[] data;

    /**
     * Public so that a viewer host can make rows of its own (e.g. the EC header row 0xFFFFFF).
     */
    public JDDiagDb4Item(long id, long kind, long objId, long value, byte[] data) {
        this.id = id;
        this.kind = kind;
        this.objId = objId;
        this.value = value;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public long getKind() {
        return kind;
    }

    public long getObjId() {
        return objId;
    }

    public long getValue() {
        return value;
    }

    /**
     * The payload, or null if the item has none.
     */
    public byte[] getData() {
        return data;
    }
}
