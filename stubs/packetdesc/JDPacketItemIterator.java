// Replacement of the missing in-house library packetdesc: counted repetition in a packet description.
package packetdesc;

/**
 * A count of countLengthBytes bytes followed by that many copies of the element description.
 */
public class JDPacketItemIterator extends JDPacketItem {

    private final JDPacketDesc element;
    private final int countLength;

    public JDPacketItemIterator(JDPacketDesc element, String name, int countLengthBytes) {
        super(name);
        this.element = element;
        this.countLength = countLengthBytes;
    }

    public JDPacketDesc getElement() {
        return element;
    }

    public int getCountLength() {
        return countLength;
    }
}
