// Stand-in for the viewer's packet renderers (not here): a panel showing raw bytes as hex.
package jdpacketrenderer;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jddiagdb4.JDDiagDb4Position;
import jddiagdb4.JDIDiagDb4SetPosition;

/**
 * Shows the bytes of a JDByteArrayData as hex lines under a title. Each render call replaces
 * what was shown.
 */
public class JDByteArrayDataRenderer extends JPanel {

    private final JLabel titleLabel = new JLabel();
    private final JTextArea textArea = new JTextArea();
    private JDByteArrayData data;
    private String title;
    private String pathForSave;

    public JDByteArrayDataRenderer() {
        super(new BorderLayout());
        textArea.setEditable(false);
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        add(titleLabel, BorderLayout.NORTH);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    /**
     * Folder into which the panel saves its data.
     */
    public void setPathForSave(String path) {
        this.pathForSave = path;
    }

    public String getPathForSave() {
        return pathForSave;
    }

    /**
     * Shows the bytes.
     *
     * @param pos the db position of the row
     * @param setter the view that can be moved to a position; may be null
     */
    public void render(JDByteArrayData data, String title, JDDiagDb4Position pos, JDIDiagDb4SetPosition setter) {
        this.data = data;
        this.title = title;
        titleLabel.setText(title);
        textArea.setText(data == null ? "" : data.toString());
        textArea.setCaretPosition(0);
    }

    public JDByteArrayData getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
