/*
 * Adds a right-click handler to a JTree of configuration nodes. Right-clicking an inner node opens
 * a filter dialog. The chosen mode selects, deselects or inverts the subtree, deselects only that
 * node, or copies its full path to the system clipboard. Afterwards the tree selection is reset
 * and the path is collapsed and expanded again so the new flags are drawn. Right-clicking a leaf
 * copies its full path to the clipboard with no dialog.
 */
package vallerix;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import jdbase.JDLogger;

import jdswingtools.JDITreeRightClickListener;
import jdswingtools.JDTreeRightClick;

public class JDRbcCfgTreeNodeEditor implements JDITreeRightClickListener {

  private final JTree tree;
  private final JDTreeRightClick jdrightClick;
  private final JDialogPopupEditFilter editFilter;

  public JDRbcCfgTreeNodeEditor(JTree tree) {
    // The right-click handler gets this editor as its callback and is registered as a mouse
    // listener on the tree.
    jdrightClick=new JDTreeRightClick(tree,this);
    this.tree=tree;
    tree.addMouseListener(jdrightClick);
    // One dialog is created here and reused for every click.
    editFilter=new JDialogPopupEditFilter(null,true);
  }
  
  public void clicked(Component c,int x,int y,TreePath p,Object treeItem) {
    System.out.println("clicked:"+treeItem);
    if (treeItem instanceof JDBeldeNorNode) {
      JDBeldeNorNode pi=(JDBeldeNorNode)treeItem;
      if (!pi.isLeaf()) {
        

    // Places the dialog just below the click coordinates.
    editFilter.setLocation(x,y+10);
    editFilter.setVisible(true);
    // Nothing changes unless the dialog reports OK.
    if (editFilter.isOk()) {
      try {
        int mode=editFilter.getMode();
        switch(mode) {
        case 0: // vše vybrat
          pi.setSelected(true);
          break;
        case 1: // vše zrušit
          pi.setSelected(false);
          break;
        case 2: // invertovat
          pi.invertSelected();
          break;
        case 4: // zrušit jen tento uzel
          pi.setThisSelected(false);
          break;
        case 5: // kopíruj cestu do clipboardu
          String path=pi.getFullPath();
          JDLogger.MsgI("path:"+path);
          StringSelection stringSelection = new StringSelection (path);
          Clipboard clipboard = Toolkit.getDefaultToolkit ().getSystemClipboard ();
          clipboard.setContents (stringSelection , null);
          break;
        } // switch
        // Selecting the parent and then p again, and collapsing and re-expanding p, makes the rows
        // under p be drawn again with their changed selection marks.
        tree.setSelectionPath(p.getParentPath());
        tree.setSelectionPath(p);
        tree.collapsePath(p);
        tree.expandPath(p);

        tree.setExpandsSelectedPaths(true);
        tree.setExpandsSelectedPaths(true);
      } catch(Exception ex) {
        ex.printStackTrace();
      }
    }
      } else {
        // kopíruj jméno do clipboardu
          String path=pi.getFullPath();
          JDLogger.MsgI("path:"+path);
          StringSelection stringSelection = new StringSelection (path);
          Clipboard clipboard = Toolkit.getDefaultToolkit ().getSystemClipboard ();
          clipboard.setContents (stringSelection , null);
      }
    } // if instanceof JDBeldeNorNode)
  }
  
  
}
