// Replacement of the missing in-house library jddocgen.valuetable: a named table of counters written into a JDDoc.
package jddocgen.valuetable;

import java.util.LinkedHashMap;
import java.util.Map;

import jddocgen.JDDoc;
import jddocgen.JDDocElement;
import jddocgen.JDTable;

/**
 * Counters by row name, in the order the rows were first added. The table goes into a document in
 * two steps: addTableAnchor2Doc places a caption with the title, generateTableFromData later puts
 * the table (name, count; the name cell in the row colour) under that caption. Equality is
 * identity.
 */
public class JDDocValueTable {
    private final String title;
    private final Map<String, JDDocValueTableItem> items = new LinkedHashMap<>();
    private JDDocElement anchor;

    public JDDocValueTable(String title) {
        this.title = title;
    }

    /**
     * Adds a row; an item with the name of an existing row replaces it in place.
     */
    public void add(JDDocValueTableItem item) {
        items.put(item.name, item);
    }

    /**
     * Adds one to the row; an unknown name adds a row without colour starting from 0, so it shows 1.
     */
    public void inc(String rowName) {
        JDDocValueTableItem item = items.get(rowName);
        if (item == null) {
            item = new JDDocValueTableItem(null, rowName, 0);
            items.put(rowName, item);
        }
        item.value++;
    }

    /**
     * Resets every counter to its initial value; rows and colours stay.
     */
    public void clear() {
        for (JDDocValueTableItem item : items.values()) {
            item.value = item.initialValue;
        }
    }

    /**
     * Adds a caption with the title to doc at the given level, closes it again and remembers it as
     * the place of the table.
     */
    public void addTableAnchor2Doc(JDDoc doc, int level) {
        anchor = doc.addCaptionElement(level, title, true);
        doc.goToUpperElement();
    }

    /**
     * Puts the current counters as a table under the caption from addTableAnchor2Doc; without that
     * caption it does nothing. Each call adds another table.
     */
    public void generateTableFromData() {
        if (anchor == null) {
            return;
        }
        JDTable t = new JDTable(2);
        t.addHead(new String[] {"Name", "Count"});
        for (JDDocValueTableItem item : items.values()) {
            t.addRow();
            if (item.color != null) {
                t.addTextValueWithBg2CurrentRow(item.name, item.color);
            } else {
                t.addTextValue2CurrentRow(item.name);
            }
            t.addTextValue2CurrentRow("" + item.value);
        }
        anchor.addElement(t);
    }
}
