/*
 * Table model that lists the subnodes of a current diagnostic node as name/value rows, taking each
 * value's text from a JDMireFenMap. enterRow pushes the chosen row index onto a stack and descends
 * into that child. goBack pops the index and moves to the current node's getRoot. setAs swaps in a
 * new node and map and empties the stack. The table is read-only, and reload fires a full
 * data-changed event.
 */
package mirefen;

import JDUniJDJPanels.JDBrowsableTableModel;

import java.util.LinkedList;

import jdloginmanager.JDAppInfo;

import vallerix.JDBeldeNorNode;

public class JDRbcCurrDecNodeTableDS extends JDBrowsableTableModel {

    private static final String colNames[] = {"Name", "Value"};
    private static final String colNames_Cs[] = {"Jméno", "Hodnota"};
    private JDBeldeNorNode currNode;
    private JDMireFenMap vals;
    /**
     * Row indices taken on each descent, popped by goBack so the caller can reselect the row it
     * came from.
     */
    private final LinkedList<Integer> stackUpperDirIdx = new LinkedList<>();

    /**
     * Leaves the node and map null, so the table stays empty until setAs is called.
     */
    public JDRbcCurrDecNodeTableDS() {
    }

    public JDRbcCurrDecNodeTableDS(JDBeldeNorNode currNode, JDMireFenMap vals) {
        super();
        this.currNode = currNode;
        this.vals = vals;

    }

    public void setAs(JDBeldeNorNode currNode, JDMireFenMap vals) {
        this.stackUpperDirIdx.clear();
        this.currNode = currNode;
        this.vals = vals;

    }

    @Override
    public Class getColumnClass(int column) {
        return String.class;
    }

    @Override
    public void reload() {
        fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        // Language 1 uses the colNames_Cs headers; any other language uses colNames.
        if (JDAppInfo.getLanguage() == 1) {
            return colNames_Cs[column];
        }

        return colNames[column]; 
    }

    @Override
    public int getRowCount() {
        // With no current node the table has zero rows.
        if (this.currNode != null) {
            return this.currNode.getSubnodes().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (this.currNode == null) {
            return "invalid node";
        }
        if (column == 0) {
            return this.currNode.getSubnodes().get(row).getTypeAndName();
        }
        if (column == 1) {
            long id = this.currNode.getSubnodes().get(row).getId();
            // Subnodes with no entry in the map show an empty value cell.
            JDMireFen dval = vals.getValue4Id(id);

            if (dval != null) {
                return dval.getValue();
            }
            return "";
        }
        return "Invalid column";
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public boolean enterRow(int row) {
        if (this.currNode != null) {
            // Only a subnode that has its own subnodes can be entered; a leaf returns false and
            // leaves the stack and node unchanged.
            if (this.currNode.getSubnodes().get(row).getSubnodes().size() != 0) {
                this.stackUpperDirIdx.addLast(row);
                this.currNode = this.currNode.getSubnodes().get(row);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Goes one level up.
     *
     * @return the row index that was entered from the upper level, or -1 if
     * already on top
     */
    public int goBack() {
        if (this.currNode != null) {
            int idx = -1;
            try {
                // On an empty stack removeLast throws NoSuchElementException, which is caught
                // below, so idx stays -1 and the node is unchanged.
                idx = this.stackUpperDirIdx.removeLast();
                JDBeldeNorNode newCurr = this.currNode.getRoot();
                // If getRoot gives null the node stays put, but the popped index is still
                // returned.
                if (newCurr != null) {
                    this.currNode = newCurr;
                }
            } catch (Exception ee) {
                System.out.println("exc top");
            }

            return idx;
        } else {
            return -1;
        }
    }

}
