// Replacement of the missing in-house library packetdesc: named enum used by packet items.
package packetdesc;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of enum values. With mask bits on, the raw value also carries the flag bits of
 * getBitList: they are reported one by one and cleared before the value is named.
 */
public class JDPacketEnumType {

    private final String typeName;
    private final List<JDPacketEnumValType> values = new ArrayList<>();
    private final List<JDPacketBitValType> bitList = new ArrayList<>();
    private boolean getAndMaskBits;

    public JDPacketEnumType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<JDPacketEnumValType> getValues() {
        return values;
    }

    public List<JDPacketBitValType> getBitList() {
        return bitList;
    }

    public void setGetAndMaskBits(boolean on) {
        this.getAndMaskBits = on;
    }

    public boolean isGetAndMaskBits() {
        return getAndMaskBits;
    }

    /**
     * The name of the first value equal to v, or null.
     */
    public String getValueName(long v) {
        for (JDPacketEnumValType val : values) {
            if (val.getValue() == v) {
                return val.getName();
            }
        }
        return null;
    }
}
