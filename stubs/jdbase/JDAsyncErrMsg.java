// Replacement of the missing in-house library jdbase: non-blocking error pop-up.
package jdbase;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class JDAsyncErrMsg {

    /**
     * Shows msg in an error dialog on the Swing event thread and returns at once. Without a
     * display (headless) the message is only logged as an error.
     */
    public static void showErrAsyncMsg(String msg) {
        if (GraphicsEnvironment.isHeadless()) {
            JDLogger.MsgE(msg);
            return;
        }
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, msg, "Error", JOptionPane.ERROR_MESSAGE));
    }
}
