// Replacement of the missing in-house library packetdesc: one byte of bit fields in a packet description.
package packetdesc;

import java.util.ArrayList;
import java.util.List;

/**
 * One byte holding one-bit values and 4-bit values at bit offsets 0 (least significant bit) to 7.
 */
public class JDPacketItemBitArray extends JDPacketItem {

    private final List<JDPacketBitValType> bitList = new ArrayList<>();
    private final List<JDPacket4BitValType> fourBitList = new ArrayList<>();

    /**
     * @param prop display properties; only the default exists, so nothing is kept
     */
    public JDPacketItemBitArray(String name, JDTextProp prop) {
        super(name);
    }

    /**
     * True while no one-bit or 4-bit value has been added.
     */
    public boolean isEmpty() {
        return bitList.isEmpty() && fourBitList.isEmpty();
    }

    public void addBitVal(JDPacketBitValType v) {
        bitList.add(v);
    }

    public void add4BitVal(JDPacket4BitValType v) {
        fourBitList.add(v);
    }

    /**
     * The one-bit values only (the 4-bit values are in get4BitValList).
     */
    public List<JDPacketBitValType> getBitList() {
        return bitList;
    }

    public List<JDPacket4BitValType> get4BitValList() {
        return fourBitList;
    }
}
