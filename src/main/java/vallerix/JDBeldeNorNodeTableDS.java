/*
 * A Swing table model that shows the properties of one config node as Name/Value rows. setNode
 * chooses the node and the row count, then fires a full data change so that attached tables
 * redraw. Header text follows the application language, and language 1 selects the Czech headers.
 * No cell can be edited.
 */
package vallerix;

import javax.swing.table.AbstractTableModel;

import jdloginmanager.JDAppInfo;

public class JDBeldeNorNodeTableDS extends AbstractTableModel {
  private static final String[] colNames={ "Name", "Value" };
  private static final String[] colNames_Cs={ "Jméno", "Hodnota" };
  
  /** Názvy řádků */
  private static final String[] rowNames={ "Type", "SubType", "Name","FSA"};
  /** Typ elementu */
  private static final int ROW_TYPE=0;
  /** Podtyp elementu */
  private static final int ROW_SUBTYPE=1;
  /** Jméno elementu */
  private static final int ROW_NAME=2;
  /** Název FSA podle idFsa, zobrazuje se jen u RJStaticSyncEvent */ 
  private static final int ROW_FSA=3;
  /**
   * 4 for RJStaticSyncEvent nodes, 3 for others, 0 with no node; because ROW_FSA is last, dropping
   * one row hides exactly the FSA row.
   */
  private int rowCount;
  
  private JDBeldeNorNode node;
  
  public JDBeldeNorNodeTableDS() {
   
  }
  public void setNode(JDBeldeNorNode node) {
    this.node=node;
    // The FSA row is shown only for RJStaticSyncEvent nodes.
    if (node==null) rowCount=0;
    else
    if ("RJStaticSyncEvent".equals(node.getType())) { rowCount=rowNames.length; } 
    else {  rowCount=rowNames.length-1; }
      
    reload();
  }
  
  @Override
  public Class getColumnClass(int column) {
    return String.class;
  }
  
  public void reload() {    
    fireTableDataChanged();
  }

  @Override
  public int getColumnCount() {
    return 2;
  }

  @Override
  public String getColumnName(int column) {
    if (JDAppInfo.getLanguage()==1) return colNames_Cs[column];  
     else return colNames[column];
  }

  @Override
  public int getRowCount() {
    if (node!=null)
      return rowCount;
    else return 0;
  }

  @Override
  public Object getValueAt(int row,int column) {    
    if (node==null) return ""; // nemám řádek
    // Row labels in column 0 stay in English whatever the language setting.
    if (column==0) return rowNames[row];
    else
    if (column==1) {
      switch(row) {
        case ROW_TYPE:
          return node.getType();
        case ROW_SUBTYPE:
          return node.getSubType();          
        case ROW_NAME:
          return node.getName();
        case ROW_FSA:
          // vrátí jméno...
          return node.getFsaName();
          
        default:
          return "invalid row";
      }
    } else {
      return "Invalid column";
    }
  }

  @Override
  public void setValueAt(Object value,int row,int column) {
    // zatím nic
  }

  @Override
  public boolean isCellEditable(int row,int column) {
   return false;
  }
  
}
