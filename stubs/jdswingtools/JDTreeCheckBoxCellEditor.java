// Replacement of the missing in-house library jdswingtools: tree cell editor that toggles a node's check box.
package jdswingtools;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Check-box editor for trees of JDITreeNode. A left click on a node starts editing; the tree passes
 * the click on to the check box, which toggles, and that ends the edit at once. The edited node is
 * then returned by getCellEditorValue with its flag set to the box's new state, so the tree
 * model's valueForPathChanged receives it as the new value.
 */
public class JDTreeCheckBoxCellEditor extends AbstractCellEditor implements TreeCellEditor {

    private final JTree tree;
    private final JCheckBox checkBox = new JCheckBox();
    private JDITreeNode node;

    public JDTreeCheckBoxCellEditor(JTree tree) {
        this.tree = tree;
        // Repaint the whole tree: a ticked node ticks its subtree, whose rows must show it too.
        checkBox.addActionListener(e -> { stopCellEditing(); tree.repaint(); });
    }

    /**
     * Only a left click over a JDITreeNode (or a programmatic start, with no event) edits.
     */
    @Override
    public boolean isCellEditable(EventObject e) {
        if (e == null) {
            return true;
        }
        if (!(e instanceof MouseEvent)) {
            return false;
        }
        MouseEvent me = (MouseEvent) e;
        if (!SwingUtilities.isLeftMouseButton(me)) {
            return false;
        }
        TreePath path = tree.getPathForLocation(me.getX(), me.getY());
        return path != null && path.getLastPathComponent() instanceof JDITreeNode;
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row) {
        if (value instanceof JDITreeNode) {
            node = (JDITreeNode) value;
            checkBox.setText(node.getText());
            checkBox.setSelected(node.isSelected());
        } else {
            node = null;
            checkBox.setText(String.valueOf(value));
            checkBox.setSelected(false);
        }
        checkBox.setBackground(tree.getBackground());
        checkBox.setForeground(tree.getForeground());
        checkBox.setFont(tree.getFont());
        return checkBox;
    }

    /**
     * The edited node with its flag set to the check box state (setting it again is harmless).
     */
    @Override
    public Object getCellEditorValue() {
        if (node != null) {
            node.setSelected(checkBox.isSelected());
        }
        return node;
    }
}
