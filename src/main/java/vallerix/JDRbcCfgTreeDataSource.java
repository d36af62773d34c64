/*
 * Presents the configuration tree to Swing as a read-only TreeModel. Children come straight from
 * each node's subnode list, and objects of other types are treated as leaves with no children.
 * Listener registration and value changes are ignored, so the model never tells a view about
 * changes. getChild also gives the mapping to leaf children as they are fetched.
 */
package vallerix;

import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class JDRbcCfgTreeDataSource implements TreeModel {
  JDBeldeNorNode root;
  JDRbcCfgMapping mapping;
  public JDRbcCfgTreeDataSource(JDBeldeNorNode root,JDRbcCfgMapping mapping) {
    this.root=root;
    this.mapping=mapping;
  }
  @Override
  public Object getRoot() {
    return root;
  }

  @Override
  public Object getChild(Object parent,int index) {
    if (parent instanceof JDBeldeNorNode) {
      JDBeldeNorNode parentNode=(JDBeldeNorNode)parent;
      // Leaf children get the mapping each time they are fetched; this also reaches leaves with id
      // 0, which JDRbcCfgMapping does not give a mapping.
      if (parentNode.getSubnodes().get(index).isLeaf()) {
        parentNode.getSubnodes().get(index).setMapping(mapping);
      }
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
  public void valueForPathChanged(TreePath path,Object newValue) {
  }

  @Override
  public int getIndexOfChild(Object parent,Object child) {
    if (parent instanceof JDBeldeNorNode) {
      JDBeldeNorNode parentNode=(JDBeldeNorNode)parent;
      List<JDBeldeNorNode> children=parentNode.getSubnodes();
      for(int i=0;i<children.size();i++) {
        JDBeldeNorNode subnode=children.get(i);
        // Compares by identity rather than equals, so only the very same node object is found; -1
        // otherwise.
        if (subnode==child) {
          return i;
        }
      }
    }
    return -1;
  }

  @Override
  public void addTreeModelListener(TreeModelListener l) {
  }

  @Override
  public void removeTreeModelListener(TreeModelListener l) {
  }
  
}
