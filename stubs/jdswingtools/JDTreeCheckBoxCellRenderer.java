// Replacement of the missing in-house library jdswingtools: tree cell renderer drawing a check box per node.
package jdswingtools;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws each node as a check box: ticked when the node (a JDITreeNode) is selected, labelled with
 * its getText(). Other values get an unticked box labelled with their toString().
 */
public class JDTreeCheckBoxCellRenderer implements TreeCellRenderer {

    private final JCheckBox checkBox = new JCheckBox();

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (value instanceof JDITreeNode) {
            JDITreeNode node = (JDITreeNode) value;
            checkBox.setText(node.getText());
            checkBox.setSelected(node.isSelected());
        } else {
            checkBox.setText(String.valueOf(value));
            checkBox.setSelected(false);
        }
        // The tree's selected row is shown in the tree's selection colours.
        if (selected) {
            checkBox.setBackground(UIManager.getColor("Tree.selectionBackground"));
            checkBox.setForeground(UIManager.getColor("Tree.selectionForeground"));
        } else {
            checkBox.setBackground(tree.getBackground());
            checkBox.setForeground(tree.getForeground());
        }
        checkBox.setFont(tree.getFont());
        checkBox.setEnabled(tree.isEnabled());
        return checkBox;
    }
}
