// Stand-in for the viewer's GUI framework (not here): table model of a panel that browses a tree level by level.
package JDUniJDJPanels;

import javax.swing.table.AbstractTableModel;

/**
 * A table model showing one level of a tree; the panel enters a row's level and goes back up.
 */
public abstract class JDBrowsableTableModel extends AbstractTableModel {

    public JDBrowsableTableModel() {
    }

    /**
     * Tells the table that the data changed.
     */
    public abstract void reload();

    /**
     * Goes down into the given row.
     *
     * @return true when the row was entered, false when it has nothing below
     */
    public abstract boolean enterRow(int row);

    /**
     * Goes one level up.
     *
     * @return the row that was entered from the upper level, or -1 when already on top
     */
    public abstract int goBack();
}
