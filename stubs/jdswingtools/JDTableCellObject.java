// Replacement of the missing in-house library jdswingtools: a table-cell value with its own colours.
package jdswingtools;

import java.awt.Color;

/**
 * A coloured table-cell value: a text drawn with a foreground colour on a background colour.
 */
public class JDTableCellObject {

    private final Color background;
    private final Color foreground;
    private String value;

    public JDTableCellObject(Color background, Color foreground, String value) {
        this.background = background;
        this.foreground = foreground;
        this.value = value;
    }

    public Color getBackground() {
        return background;
    }

    public Color getForeground() {
        return foreground;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The text, so a default table renderer shows it.
     */
    @Override
    public String toString() {
        return value;
    }
}
