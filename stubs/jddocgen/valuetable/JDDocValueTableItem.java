// Replacement of the missing in-house library jddocgen.valuetable: one counter row of a value table.
package jddocgen.valuetable;

import java.awt.Color;

/**
 * A named counter with a colour (null for none) and the value it starts from and is reset to.
 */
public class JDDocValueTableItem {
    final Color color;
    final String name;
    final int initialValue;
    int value;

    public JDDocValueTableItem(Color color, String name, int initialValue) {
        this.color = color;
        this.name = name;
        this.initialValue = initialValue;
        this.value = initialValue;
    }
}
