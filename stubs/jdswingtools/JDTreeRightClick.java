// Replacement of the missing in-house library jdswingtools: turns right clicks on a JTree into clicked(...) calls.
package jdswingtools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Mouse listener for a JTree (add it with tree.addMouseListener). A right-button press over a
 * node calls the listener with the node's path and the node; presses beside the nodes are ignored.
 * The coordinates passed on are screen coordinates, so a window can be placed at the click.
 */
public class JDTreeRightClick extends MouseAdapter {

    private final JTree tree;
    private final JDITreeRightClickListener listener;

    public JDTreeRightClick(JTree tree, JDITreeRightClickListener listener) {
        this.tree = tree;
        this.listener = listener;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null) {
            listener.clicked(tree, e.getXOnScreen(), e.getYOnScreen(), path, path.getLastPathComponent());
        }
    }
}
