package vallerix;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

/**
 * Popup dialog of JDRbcCfgTreeNodeEditor: chooses what to do with the check boxes of a subtree.
 * The modes are those the editor's switch handles: 0 select subtree, 1 deselect subtree,
 * 2 invert subtree, 4 deselect only this node, 5 copy the node's path to the clipboard.
 * The dialog is reused: OK or Cancel hides it, and the last chosen mode stays selected.
 */
public class JDialogPopupEditFilter extends javax.swing.JDialog {

    /**
     * Parallel to MODE_NAMES and modeButtons by index. There is no mode 3.
     */
    private static final int[] MODES = {0, 1, 2, 4, 5};
    private static final String[] MODE_NAMES = {
        "Select subtree",
        "Deselect subtree",
        "Invert subtree",
        "Deselect only this node",
        "Copy path to clipboard"
    };

    private final JRadioButton[] modeButtons = new JRadioButton[MODES.length];
    /**
     * Stays false until the dialog is first closed with OK. After that, it keeps the last close's
     * result until the next close.
     */
    private boolean ok;

    public JDialogPopupEditFilter(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Edit filter");
        // Closing the window counts as Cancel.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        // HIDE_ON_CLOSE hides the window without going through close(), so this listener is what
        // turns the window's close button into Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                ok = false;
            }
        });

        JPanel modePanel = new JPanel(new GridLayout(0, 1));
        modePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < MODES.length; i++) {
            modeButtons[i] = new JRadioButton(MODE_NAMES[i]);
            group.add(modeButtons[i]);
            modePanel.add(modeButtons[i]);
        }
        // One button is always selected from the start. On reuse, the previous choice stays.
        modeButtons[0].setSelected(true);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> close(true));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> close(false));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        // Enter in the dialog acts as OK.
        getRootPane().setDefaultButton(okButton);

        getContentPane().add(modePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * For a modal dialog, hiding it returns control to the caller of setVisible(true), which then
     * reads isOk() and getMode().
     */
    private void close(boolean ok) {
        this.ok = ok;
        setVisible(false);
    }

    /**
     * True when the dialog was last closed with OK.
     */
    public boolean isOk() {
        return ok;
    }

    /**
     * The chosen mode (0, 1, 2, 4 or 5, see the class comment).
     */
    public int getMode() {
        for (int i = 0; i < MODES.length; i++) {
            if (modeButtons[i].isSelected()) {
                return MODES[i];
            }
        }
        // Reached only when no button is selected.
        return MODES[0];
    }
}
