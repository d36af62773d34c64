// Replacement of the missing in-house library packetdesc: one value of a packet enum.
package packetdesc;

public class JDPacketEnumValType {

    private final String name;
    private final int value;

    public JDPacketEnumValType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
