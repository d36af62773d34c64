/*
 * Another TreeModel over the same node structure. It keeps registered listeners and lets a view
 * push selection flags back into nodes. valueForPathChanged copies the selected flag of the new
 * value onto the node at the end of the path through JDITreeNode.setSelected, which for config
 * nodes also covers all descendants. The class also registers as a TreeSelectionListener and
 * prints a trace line on each selection change.
 */
package vallerix;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import jdswingtools.JDITreeNode;

public class JDRbcCfgTreeModelSelectable implements TreeModel,TreeSelectionListener {
  /**
   * Kept in registration order in an ArrayList; adding the same listener twice makes it receive
   * each event twice, and remove takes out one occurrence.
   */
  List<TreeModelListener> listeners=new ArrayList();
  
  JDBeldeNorNode root;
  public JDRbcCfgTreeModelSelectable(JDBeldeNorNode root) {
    this.root=root;
  }
  @Override
  public Object getRoot() {
    return root;
  }

  @Override
  public Object getChild(Object parent,int index) {
    if (parent instanceof JDBeldeNorNode) {
      JDBeldeNorNode parentNode=(JDBeldeNorNode)parent;
      return parentNode.getSubnodes().get(index);
    }  else return null;
  }

  @Override
  public int getChildCount(Object parent) {
    if (parent instanceof JDBeldeNorNode) {
      JDBeldeNorNode parentNode=(JDBeldeNorNode)parent;
      return parentNode.getSubnodes().size();
    }  else return 0;
  }

  @Override
  public boolean isLeaf(Object node) {
    if (node instanceof JDBeldeNorNode) {
      JDBeldeNorNode cfgNode=(JDBeldeNorNode)node;
      if (cfgNode.getSubnodes().size()!=0) {
        return false;
      } else return true;
    }  else return true;
  }

  @Override
  public int getIndexOfChild(Object parent,Object child) {
    if (parent instanceof JDBeldeNorNode) {
      JDBeldeNorNode parentNode=(JDBeldeNorNode)parent;
      List<JDBeldeNorNode> children=parentNode.getSubnodes();
      for(int i=0;i<children.size();i++) {
        JDBeldeNorNode subnode=children.get(i);
        // Identity comparison, so only the same node object matches; -1 otherwise.
        if (subnode==child) {
          return i;
        }
      }
    }
    return -1;
  }

  @Override
  public void valueForPathChanged(TreePath path,Object newValue) {
    System.out.println("valueForPathChanged");
    Object o=path.getLastPathComponent();
    // Acts only when both the path's node and the new value implement JDITreeNode; anything else
    // is ignored.
    if ((o instanceof JDITreeNode)&&(newValue instanceof JDITreeNode)) {
      JDITreeNode treeNode=(JDITreeNode)o;
      JDITreeNode newNode=(JDITreeNode)newValue;
      treeNode.setSelected(newNode.isSelected());
    }
  }

  @Override
  public void addTreeModelListener(TreeModelListener l) {
    listeners.add(l);
  }

  @Override
  public void removeTreeModelListener(TreeModelListener l) {
    listeners.remove(l);
  }

  /**
   * Each listener gets both a nodes-changed and a structure-changed event for the same path; the
   * structure event makes a JTree reload the subtree under that path.
   */
  protected void fireTreeNodesChanged(Object source,TreePath path) {
    TreeModelEvent event=new TreeModelEvent(source,path);
    for(TreeModelListener lis:listeners) {
      lis.treeNodesChanged(event);
      lis.treeStructureChanged(event);
    }
  }

  @Override
  public void valueChanged(TreeSelectionEvent e) {
    System.out.println("valueChanged");    
    Object o=e.getPath().getLastPathComponent();
    if (o instanceof JDITreeNode) {
      JDITreeNode node=(JDITreeNode)o;
    }
  }  
}
