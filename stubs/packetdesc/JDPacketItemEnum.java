// Replacement of the missing in-house library packetdesc: enum item of a packet description.
package packetdesc;

/**
 * A big-endian number of lengthBytes bytes named through an enum. The enum is found by name in
 * JDPacketSysDesc.initEnums.
 */
public class JDPacketItemEnum extends JDPacketItem {

    private final String enumTypeName;
    private final int length;
    private JDPacketEnumType enumType;

    public JDPacketItemEnum(String enumTypeName, String name, int lengthBytes) {
        super(name);
        this.enumTypeName = enumTypeName;
        this.length = lengthBytes;
    }

    public String getEnumTypeName() {
        return enumTypeName;
    }

    public int getLength() {
        return length;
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
