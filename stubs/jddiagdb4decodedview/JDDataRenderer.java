// Stand-in for the db viewer's data view (the viewer is not here): a panel showing the decoded data of one row as text.
package jddiagdb4decodedview;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jddiagdb4.JDDiagDb4Position;
import jddiagdb4.JDIDiagDb4SetPosition;

import jddiagdb4decoder.JDIDataForRender;

/**
 * Shows the decoded data of one db row: the title above, the data's toString() below. Each
 * render call replaces what was shown.
 */
public class JDDataRenderer extends JPanel {

    private final JLabel titleLabel = new JLabel();
    private final JTextArea textArea = new JTextArea();
    private JDIDataForRender data;
    private String title;

    public JDDataRenderer() {
        super(new BorderLayout());
        textArea.setEditable(false);
        add(titleLabel, BorderLayout.NORTH);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    /**
     * Folder into which the panel saves its data; this stand-in saves nothing.
     */
    public void setPathForSave(String path) {
    }

    /**
     * Shows the data.
     *
     * @param pos the db position of the row
     * @param setter the view that can be moved to a position; may be null
     */
    public void render(JDIDataForRender data, String title, JDDiagDb4Position pos, JDIDiagDb4SetPosition setter) {
        this.data = data;
        this.title = title;
        titleLabel.setText(title);
        textArea.setText(data == null ? "" : data.toString());
        textArea.setCaretPosition(0);
    }

    public JDIDataForRender getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
