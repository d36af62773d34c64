package infrastructure;

/**
 * One node of the infrastructure tree: tree id, rinda index (0 means none), name, type and type
 * group.
 */
public class JDRbcTreeItem {

    private final int treeId;
    private final int rinda;
    private final String name;
    private final String type;
    private final String typeGroup;

    /**
     * No argument is checked. A null name, type or type group is kept and shows as "null" in
     * toString.
     */
    public JDRbcTreeItem(int treeId, int rinda, String name, String type, String typeGroup) {
        this.treeId = treeId;
        this.rinda = rinda;
        this.name = name;
        this.type = type;
        this.typeGroup = typeGroup;
    }

    /**
     * 0 means no index, so it must not be used as one.
     */
    public int getRinda() {
        return rinda;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTypeGroup() {
        return typeGroup;
    }

    /**
     * Label used in mapper item names, e.g. "TrackElement:TrackElement_Line:1K".
     */
    @Override
    public String toString() {
        return typeGroup + ":" + type + ":" + name;
    }
}
