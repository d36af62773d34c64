// Replacement of the missing in-house library packetdesc: numeric item of a packet description.
package packetdesc;

/**
 * An unsigned big-endian number of lengthBytes bytes.
 */
public class JDPacketItemNumber extends JDPacketItem {

    private final int length;

    /**
     * @param unsigned true at every call; numbers are always read unsigned
     */
    public JDPacketItemNumber(boolean unsigned, String name, int lengthBytes) {
        super(name);
        this.length = lengthBytes;
    }

    public int getLength() {
        return length;
    }
}
