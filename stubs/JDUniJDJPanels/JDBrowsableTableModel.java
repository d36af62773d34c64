// Stand-in for the viewer's GUI framework (not here): table model of a panel that browses a tree level by level.
package JDUniJDJPanels;

import javax.swing.table.AbstractTableModel;

/**
 * A table model showing one level of a tree; the panel enters a row's level and goes back up.
 */
public abstract class JDBrowsableTableModel extends AbstractTableModel {

    /**
     * Tells the table that the data changed.
     */
    public abstract void reload();
}
