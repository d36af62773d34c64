// Replacement of the missing in-house library jdswingtools: a tree node with a check-box flag.
package jdswingtools;

/**
 * A tree node with a check-box selection flag and a display text, as drawn by
 * JDTreeCheckBoxCellRenderer and edited by JDTreeCheckBoxCellEditor.
 */
public interface JDITreeNode {

    boolean isSelected();

    void setSelected(boolean selected);

    String getText();
}
