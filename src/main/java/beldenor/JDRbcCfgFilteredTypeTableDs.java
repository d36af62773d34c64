/*
 * Table model listing every diag node from the config's mapping, in the map's iteration order,
 * narrowed by a text filter. The constructor copies all nodes into both the full and the filtered
 * list. setFilter rebuilds the filtered list from the full one and fires a data change so the
 * table redraws. Only a single column is shown, holding each node's filter string in a coloured
 * cell.
 */
package beldenor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jdloginmanager.JDAppInfo;

import jdstringfilter.JDFilterStrings;
import jdstringfilter.JDStringFilterPattern;

import jdswingtools.JDTableCellObject;

import vallerix.JDBeldeNorNode;

public class JDRbcCfgFilteredTypeTableDs extends AbstractTableModel{
    
    String[] colNames = {"Name", "Value"};
    String[] colNames_Cs = {"Jméno", "Hodnota"};

    JDRbcDiagCfg cfg;
    List<JDBeldeNorNode> allObjects;
    List<JDBeldeNorNode> filteredObjects;
    
    public JDRbcCfgFilteredTypeTableDs(JDRbcDiagCfg cfg) {
        LinkedHashMap<Long, JDBeldeNorNode> mp = cfg.getMapping().getDiagNodesMap();
        this.allObjects = new ArrayList<>(mp.size());
        this.filteredObjects = new ArrayList<>(mp.size());        
        
        for (JDBeldeNorNode node : mp.values()) {
            allObjects.add(node);
            filteredObjects.add(node);
        }

    }
    
    @Override
    public Class getColumnClass(int column) {
        // Column 0 holds cell objects; any other index reports Boolean.
        if (column == 0) {
            return JDTableCellObject.class;
        }
        return Boolean.class;
    }
    
    public void reload(){
        fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
        // Only the name column is exposed; getValueAt answers any other column with an error text.
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        // language 1 is Czech
        if (JDAppInfo.getLanguage()==1) {
            return colNames_Cs[column];
        }
        return colNames[column];
    }

    @Override
    public int getRowCount() {
        int res = filteredObjects.size();
        if (res >= 0) {
            return res;
        }
        return 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (column == 0) {
            // The cell has a background from RGB 0x5597 and white text.
            return new JDTableCellObject(new Color(0x5597), Color.WHITE, filteredObjects.get(row).getString4Filter());
        }
        return "Invalid column";
    }
            
    public JDBeldeNorNode getValueAt(int row) {
        // An out-of-range row returns null rather than throwing.
        if (row >= 0 && row < filteredObjects.size()) {
            Object o = filteredObjects.get(row);
            if (o instanceof JDBeldeNorNode) {
                return (JDBeldeNorNode) o;
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    public List<JDBeldeNorNode> getFilteredObjects() {
        return filteredObjects;
    }

    public void setFilter(String filter) {
        // The same list object is cleared and refilled, so a list earlier returned by
        // getFilteredObjects reflects the new filter.
        filteredObjects.clear();
        JDFilterStrings.getFilteredListFromObjs(allObjects, new JDStringFilterPattern(filter), filteredObjects);
        reload();
    }
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }    
}
