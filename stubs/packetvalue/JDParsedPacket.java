// Replacement of the missing in-house library packetvalue: value tree of a parsed packet.
package packetvalue;

import java.util.ArrayList;
import java.util.List;

import jddiagdb4decoder.JDIDataForRender;

/**
 * One node of a parsed packet: a name, an optional number, an optional value name and sub-nodes.
 * A packet or nested description has sub-nodes and no number; a number has only the number; an
 * enum has the number and its value name (plus its flag bits as sub-nodes when the enum masks
 * bits); a bit array has the byte and one sub-node per bit (0/1) or 4-bit value (with its enum
 * name); an iterator has the count and one sub-packet per repetition, named "element[i]".
 */
public class JDParsedPacket implements JDIDataForRender {

    private final String name;
    private final Long value;
    private final String valueName;
    private final List<JDParsedPacket> items = new ArrayList<>();

    public JDParsedPacket(String name, Long value, String valueName) {
        this.name = name;
        this.value = value;
        this.valueName = valueName;
    }

    public List<JDParsedPacket> getItems() {
        return items;
    }

    /**
     * One line per node, "name = value [value name]", sub-nodes indented by two spaces.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        append(sb, "");
        return sb.toString();
    }

    private void append(StringBuilder sb, String indent) {
        sb.append(indent).append(name);
        if (value != null) {
            sb.append(" = ").append(value);
        }
        if (valueName != null) {
            sb.append(" [").append(valueName).append(']');
        }
        sb.append('\n');
        for (JDParsedPacket item : items) {
            item.append(sb, indent + "  ");
        }
    }
}
