// Replacement of the missing in-house library packetdesc: named 4-bit field decoded through an enum.
package packetdesc;

/**
 * Four bits starting at bitOffset (counted from the least significant bit) named through an enum.
 * The enum is found by name in JDPacketSysDesc.initEnums.
 */
public class JDPacket4BitValType {

    private final String name;
    private final int bitOffset;
    private final String enumTypeName;
    private JDPacketEnumType enumType;

    public JDPacket4BitValType(String name, int bitOffset, String enumTypeName) {
        this.name = name;
        this.bitOffset = bitOffset;
        this.enumTypeName = enumTypeName;
    }

    public String getName() {
        return name;
    }

    public int getBitOffset() {
        return bitOffset;
    }

    public String getEnumTypeName() {
        return enumTypeName;
    }

    /**
     * The resolved enum, null before initEnums.
     */
    public JDPacketEnumType getEnumType() {
        return enumType;
    }

    public void setEnumType(JDPacketEnumType enumType) {
        this.enumType = enumType;
    }
}
