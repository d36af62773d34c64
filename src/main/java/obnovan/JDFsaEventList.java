/*
 * Collects FSA events under a list name and keeps only the first event for each toHashString key,
 * in the order first added. It can print the events or hand them out as a collection.
 */
package obnovan;

import java.util.Collection;
import java.util.LinkedHashMap;

public class JDFsaEventList {
    private String listName;
    /**
     * Keyed by toHashString; LinkedHashMap keeps insertion order for printing and for getEvents.
     */
    private LinkedHashMap<String,JDFsaEventItem> lmap;

    public JDFsaEventList(String listName) {
        this.lmap = new LinkedHashMap<>();
        this.listName = listName;
    }

    /**
     * A later item with the same key is dropped even if its id differs, so the first one added
     * wins.
     */
    public void addItem(long fsaId, String fsaType, String eventType, String eventSubType, String eventName) {
        JDFsaEventItem ei = new JDFsaEventItem(fsaId, fsaType, eventType, eventSubType, eventName);
        if (!lmap.containsKey(ei.toHashString())) {
            lmap.put(ei.toHashString(),ei);
        }
    }

    public void printList2StdOut() {
        System.out.println("LAYER:"+listName);
        Collection<JDFsaEventItem> values = lmap.values();
        for (JDFsaEventItem value : values) {
            System.out.println(value);
        }
        System.out.println("LAYER:"+listName+" END ");
    }

    public String getListName() {
        return listName;
    }

    /**
     * Returns the map's live values view, so later additions show up in it.
     */
    public Collection<JDFsaEventItem> getEvents() {
        return lmap.values();
    }

    /**
     * Eight adds with three distinct keys leave three items, FSA0, FSA1 and FSA2, printed in that
     * order.
     */
    public static void main(String[] args) {
        JDFsaEventList eList = new JDFsaEventList("asdf");
        eList.addItem(0,"FSA0","E1","ES1","Event");
        eList.addItem(0,"FSA0","E1","ES1","Event");
        eList.addItem(0,"FSA0","E1","ES1","Event");
        eList.addItem(1,"FSA1","E1","ES1","Event");
        eList.addItem(2,"FSA2","E1","ES1","Event");
        eList.addItem(0,"FSA0","E1","ES1","Event");
        eList.addItem(2,"FSA2","E1","ES1","Event");
        eList.addItem(1,"FSA1","E1","ES1","Event");
        eList.printList2StdOut();
    }
}
