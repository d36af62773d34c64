// Replacement of the missing in-house library packetdesc: ordered description of a binary packet.
package packetdesc;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of items read one after another. It is an item itself, so it can be nested in
 * another description (parsed in place) or repeated by an iterator.
 */
public class JDPacketDesc extends JDPacketItem {

    private final List<JDPacketItem> itemList = new ArrayList<>();

    public JDPacketDesc(String name) {
        super(name);
    }

    /**
     * The live item list; callers add items to it.
     */
    public List<JDPacketItem> getItemList() {
        return itemList;
    }

    /**
     * Whether this very bit array (same object) is the last item of the list.
     */
    public boolean isLastItem(JDPacketItemBitArray a) {
        return !itemList.isEmpty() && itemList.get(itemList.size() - 1) == a;
    }
}
