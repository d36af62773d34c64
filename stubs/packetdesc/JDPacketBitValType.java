// Replacement of the missing in-house library packetdesc: named one-bit field.
package packetdesc;

/**
 * A named bit at bitOffset (0 is the least significant bit): a field of a bit array or a flag bit
 * of an enum.
 */
public class JDPacketBitValType {

    private final String name;
    private final int bitOffset;

    public JDPacketBitValType(String name, int bitOffset) {
        this.name = name;
        this.bitOffset = bitOffset;
    }

    /**
     * @param flag true at every call; it changes nothing
     */
    public JDPacketBitValType(String name, int bitOffset, boolean flag) {
        this(name, bitOffset);
    }

    public String getName() {
        return name;
    }

    public int getBitOffset() {
        return bitOffset;
    }
}
