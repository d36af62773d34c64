// Replacement of the missing in-house library jdswingtools: callback for a right click on a tree node.
package jdswingtools;

import java.awt.Component;

import javax.swing.tree.TreePath;

/**
 * Called by JDTreeRightClick when a tree node is right-clicked.
 */
public interface JDITreeRightClickListener {

    /**
     * @param c the tree
     * @param x screen x of the click
     * @param y screen y of the click
     * @param path path of the node under the mouse
     * @param treeItem the node itself (the last path component)
     */
    void clicked(Component c, int x, int y, TreePath path, Object treeItem);
}
