// Replacement of the missing in-house library packetdesc: common base of the items of a packet description.
package packetdesc;

/**
 * An item of a packet description (number, enum, iterator, bit array or a nested description).
 */
public abstract class JDPacketItem {

    private final String name;

    protected JDPacketItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
