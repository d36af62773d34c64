// Replacement of the missing in-house library jddiagdb4: writer of EC records.
package jddiagdb4;

import jdbase.JDBuff;

/**
 * Writes one EC at a time into a temporary store; copyTmpDb2RealDb appends the finished ECs to
 * the db file.
 */
public interface JDIDiagDb4Write {

    /**
     * Opens a new EC (finishing one still open). timeFlag: 0 no sync, 1 concentrator sync,
     * 2 ESA time, 3 time stopped.
     */
    void addEc(long ec, long timeMillis, long timeDiff, int timeFlag);

    /**
     * Adds an item without payload to the open EC; n is not stored.
     */
    void addValue(long kind, long objId, int n, long value);

    /**
     * Adds an item with a payload (may be null) to the open EC; n is not stored.
     */
    void addValue(long kind, long objId, int n, long value, byte[] data);

    /**
     * Marks the open EC, or a new one if none is open, as overflow (record flag 1).
     */
    void addOverflow();

    /**
     * Marks the open EC, or a new one if none is open, as restart (record flag 3).
     */
    void addRestart();

    /**
     * Closes the open EC; the argument is not used.
     */
    void addEcFinish(int x);

    /**
     * Stores a full state record (UI32 object id and UI32 value pairs) as the payload of item
     * 0xFFFFFE in the open EC (or a new one) and gives that EC record flag 2.
     */
    void addStateRec(JDBuff rec);

    /**
     * Appends the finished ECs of the temporary store to the db file.
     */
    void copyTmpDb2RealDb();
}
