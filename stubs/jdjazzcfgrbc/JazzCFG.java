// Replacement of the missing in-house library jdjazzcfgrbc: tree of named configuration nodes.
package jdjazzcfgrbc;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a Jazz configuration: a name, a text value (empty for nodes with sub-nodes) and the
 * sub-nodes in document order.
 */
public class JazzCFG {

    private final String name;
    private final String value;
    private final List<JazzCFG> subNodes = new ArrayList<>();

    public JazzCFG(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public void addSubNode(JazzCFG node) {
        subNodes.add(node);
    }

    public String getName() {
        return name;
    }

    public String getStringValue() {
        return value;
    }

    /**
     * The value as a decimal int; throws NumberFormatException when it is not one.
     */
    public int getIntValue() {
        return Integer.parseInt(value);
    }

    /**
     * The first sub-node with the given name, or null.
     */
    public JazzCFG getSubNode4Name(String name) {
        for (JazzCFG node : subNodes) {
            if (node.getName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    public List<JazzCFG> getSubNodes() {
        return subNodes;
    }

    /**
     * All sub-nodes with the given name (an empty list when there is none).
     */
    public List<JazzCFG> getSubNodes4Name(String name) {
        List<JazzCFG> res = new ArrayList<>();
        for (JazzCFG node : subNodes) {
            if (node.getName().equals(name)) {
                res.add(node);
            }
        }
        return res;
    }

    /**
     * The subtree, one node a line ("name=value" for leaves), indented by depth.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        append(sb, "");
        return sb.toString();
    }

    private void append(StringBuilder sb, String indent) {
        sb.append(indent).append(name);
        if (subNodes.isEmpty()) {
            sb.append('=').append(value);
        }
        sb.append('\n');
        for (JazzCFG node : subNodes) {
            node.append(sb, indent + "  ");
        }
    }
}
