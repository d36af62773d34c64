/*
 * Keeps a JDMireFen per diagnostic node id and tracks whether the state record is complete. The
 * state record is the subset of nodes accepted by isStateRecordNode. Use runs in two phases:
 * addValue for each node, then allValsAdded closes the map, and the setters, invalidateAll and the
 * state-record methods assert that it is closed. valCount counts state-record nodes and
 * invalidCount counts those not set since the last invalidation; the record turns valid when that
 * reaches zero. getStateRec and setStateRec move the record as consecutive 8-byte id/value pairs.
 * Two lists also buffer incoming and outgoing JDDiagDb4Item messages that callers fill and clear.
 */
package mirefen;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jdbase.JDAssert;
import jdbase.JDBuff;
import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4Item;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

public class JDMireFenMap {

    private final Map<Long, JDMireFen> hashMap = new HashMap<>();
    /**
     * invalidated is set once invalidateAll runs and cleared by any later set, so repeat
     * calls don't reset the counters twice.
     */
    private boolean invalidated = false;
    /**
     * True once every state-record node has been set, or after setStateRec has loaded a full
     * record.
     */
    private boolean valid = false;
    private boolean closed = false;
    /**
     * Number of added nodes that belong to the state record; it fixes the serialized record size.
     */
    private int valCount = 0;
    /**
     * Number of state-record nodes still lacking a value since closing or the last invalidateAll.
     */
    private int invalidCount = 0;

    List<JDDiagDb4Item> inMessages = new LinkedList<>();
    List<JDDiagDb4Item> outMessages = new LinkedList<>();

    /**
     * Each record entry is a 32-bit object id followed by a 32-bit value.
     */
    private static final int DIAG_VAL_SIZE = 4 + 4;

    public void invalidateAll() {
        JDLogger.MsgI("StateRec invalidate");
        JDAssert.REQUIRE(closed == true, "!(closed == true)");
        if (invalidated == false) {

            Collection<JDMireFen> values = hashMap.values();
            for (JDMireFen val : values) {
                val.invalidate();
            }
            // Every state-record node is now unset, so the counter restarts at the full valCount.
            this.invalidCount = this.valCount;
            invalidated = true;
            valid = false;
        }
    }

    public void addInMessage(JDDiagDb4Item item) {
        this.inMessages.add(item);
    }
    public void addOutMessage(JDDiagDb4Item item) {
        this.outMessages.add(item);
    }
    
    public void clearInMessages() {
        this.inMessages.clear();
    }
    public void clearOutMessages() {
        this.outMessages.clear();
    }

    public List<JDDiagDb4Item> getInMessages() {
        return inMessages;
    }

    public List<JDDiagDb4Item> getOutMessages() {
        return outMessages;

    }
    

    
    

    /**
     * Ids not in the map are ignored silently, unlike setValueFromStateRec, which logs them.
     */
    public void setValue(long objId, long value) {
        JDAssert.REQUIRE(closed == true, "!(closed == true)");

        JDMireFen val = hashMap.get(objId);
        if (val != null) {
            // Only an invalid-to-valid change counts, so setting the same node twice decrements
            // once, and non-record nodes never touch the counter. With valCount 3, three distinct
            // record nodes take invalidCount 3, 2, 1, 0, and the third makes the record valid.
            if (val.isValid() == false) {
                if (isStateRecordNode(val.getNode4value()) == true) {
                    invalidCount--;
                }
                if (invalidCount == 0) {
                    JDLogger.MsgI("State Rec is Valid");
                    this.valid = true;
                }

            }
            val.setValue(value);
            invalidated = false;
        }

    }

    /**
     * Same counting as setValue, but an unknown id is logged as an error.
     */
    public void setValueFromStateRec(long objId, long value) {
        JDAssert.REQUIRE(closed == true, "!(closed == true)");

        JDMireFen val = hashMap.get(objId);
        if (val != null) {

            if (val.isValid() == false) {
                if (isStateRecordNode(val.getNode4value()) == true) {
                    invalidCount--;

                }
                if (invalidCount == 0) {
                    JDLogger.MsgI("State Rec is Valid");
                    this.valid = true;
                }

            }
            val.setValue(value);
            invalidated = false;

        } else {
            JDLogger.MsgE("Invalid obj id in state rec:" + objId);
        }

    }

    public void allValsAdded() {
        JDAssert.REQUIRE(closed == false, "add record to closed state record");
        // Closing makes every state-record node count as unset.
        invalidCount = valCount;
        closed = true;
    }

    public void addValue(JDBeldeNorNode dec, JDRbcDiagCfg diagCfg) {
        JDAssert.REQUIRE(closed == false, "add record to closed state record");
        if (isStateRecordNode(dec) == true) {
            valCount++;
        }
        // put returns any earlier entry for the same id, so the assertion catches duplicate node
        // ids.
        JDMireFen put = hashMap.put(dec.getId(), new JDMireFen(dec, diagCfg));
        JDAssert.REQUIRE(put == null, "!(put == null)");

    }

    public JDMireFen getValue4Id(long id) {
        return hashMap.get(id);
    }

    /**
     * Returns the map to the open phase so nodes can be added afresh.
     */
    public void clear() {
        this.hashMap.clear();
        valCount = 0;
        invalidCount = 0;
        invalidated = false;
        valid = false;
        closed = false;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        return "JDMireFenMap{" + ", invalidated=" + invalidated + ", valid=" + valid + ", valCount=" + valCount + ", invalidCount=" + invalidCount + '}';
    }

    /**
     * Only the listed FSA, DiagEnum, DiagBool and Diag integer types belong to the state record.
     * Other types, such as RJLayerManager, stay in the map but are never counted or serialized.
     */
    public static boolean isStateRecordNode(JDBeldeNorNode decNode) {
        String type = decNode.getType();
        boolean res;
        switch (type) {
            case "FSA":
                res = true;
                break;
            case "DiagEnum":
                res = true;
                break;
            case "DiagBool":
                res = true;
                break;
            case "DiagUi_8":
                res = true;
                break;
            case "DiagUi_16":
                res = true;
                break;
            case "DiagUi_32":
                res = true;
                break;
            case "DiagSi_8":
                res = true;
                break;
            case "DiagSi_16":
                res = true;
                break;
            case "DiagSi_32":
                res = true;
                break;
            case "DiagUi_P":
                res = true;
                break;
            default:
                res = false;
                break;
        }
        return res;
    }

    public String toStateRecStatus() {
        String res;
        if (this.valid == true) {
            res = "VALID";
        } else {
            // Shows how many record nodes are set: valCount 10 with invalidCount 4 gives "INVALID
            // 6/10".
            res = "INVALID " + (valCount - invalidCount) + "/" + valCount;
        }
        return res;
    }

    public JDBuff getStateRec() {
        JDAssert.REQUIRE(closed == true, "!(closed == true)");
        JDAssert.REQUIRE(valid == true, "!(valid == true)");
        int stateRecBuffSizeB = getStateRecBuffSizeB();
        JDBuff resStateRec = new JDBuff(stateRecBuffSizeB);
        // The buffer is sized for exactly valCount entries before the entries are written.
        resStateRec.setTail(stateRecBuffSizeB);
        Collection<JDMireFen> values = hashMap.values();
        // Entries follow HashMap iteration order, not id order; setStateRec looks each id up, so
        // it does not depend on order.
        for (JDMireFen val : values) {
            if (isStateRecordNode(val.getNode4value()) == true) {
                addDiagValue2StateBuffer(val, resStateRec);

            }
        }
        return resStateRec;
    }

    public void printNonValid2Log() {
        JDAssert.REQUIRE(closed == true, "!(closed == true)");
        int stateRecBuffSizeB = getStateRecBuffSizeB();
        JDBuff resStateRec = new JDBuff(stateRecBuffSizeB);
        resStateRec.setTail(stateRecBuffSizeB);
        Collection<JDMireFen> values = hashMap.values();
        int nonValidCount = 0;

        for (JDMireFen val : values) {
            if (isStateRecordNode(val.getNode4value()) == true) {
                if (val.isValid() == false) {

                    JDLogger.MsgI("obj:" + val.getName() + " id:" + val.getObjId() + " Invalid");
                    nonValidCount++;
                }
            }
        }
        // Puts the running counter beside a fresh recount of unset record nodes.
        JDLogger.MsgI("NotValid:" + invalidCount + " recount:" + nonValidCount);
    }

    public void setStateRec(JDBuff stateRec) {
        JDAssert.REQUIRE(closed == true, "!(closed == true)");
        JDAssert.REQUIRE(valid == false, "!(valid == false)");
        int stateRecBuffSizeB = getStateRecBuffSizeB();
        JDAssert.REQUIRE(stateRecBuffSizeB == stateRec.getLength(), "!(stateRecBuffSizeB == stateRec.getLength())");
        // Reads exactly valCount pairs, which the length check above ties to the buffer size.
        int size = valCount;
        stateRec.resetCurrentPosition();

        for (int i = 0; i < size; i++) {
            long objId = stateRec.getUI_32_onCurrentPos();
            long value = stateRec.getUI_32_onCurrentPos();
            JDMireFen diagValue = hashMap.get(objId);
            JDAssert.REQUIRE(diagValue != null, "!(diagValue!=null)");
            if (isStateRecordNode(diagValue.getNode4value()) == true) {
                diagValue.setValue(value);

            }
        }
        // Marks the record valid directly; invalidCount is not changed here.
        valid = true;
        invalidated = false;
    }

    private int getStateRecBuffSizeB() {
        JDAssert.REQUIRE(closed == true, "!(closed == true)");
        int size = valCount * DIAG_VAL_SIZE;
        return size;
    }

    private static void addDiagValue2StateBuffer(JDMireFen value, JDBuff stateRec) {
        JDAssert.REQUIRE(value.isValid() == true, "invalid value in state record [" + value.getName() + " objId:" + value.getObjId());
        long objId = value.getObjId();
        long valueAsLong = value.getValueAsLong();
        // The casts keep only the low 32 bits of the id and the value.
        stateRec.setUI_32_onCurrentPos((int) objId);
        stateRec.setUI_32_onCurrentPos((int) valueAsLong);

    }

    /**
     * Sets every state-record node to 1 through setValueFromStateRec. As a result it counts them
     * as set and can make the record valid.
     */
    public void setTo1() {
        Collection<JDMireFen> values = hashMap.values();
        for (JDMireFen val : values) {
            if (isStateRecordNode(val.getNode4value()) == true) {

                this.setValueFromStateRec(val.getObjId(), 1);

            }
        }

    }

    

}
