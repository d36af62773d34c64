// Stand-in for the viewer's GUI framework (not here): base of the views that can be moved to a time.
package JDGuiFrameworkBase;

import javax.swing.JPanel;

import jddiagdb4.JDIDiagDb4SetPosition;

/**
 * A panel showing data by time. This stand-in keeps no views: it is never moved from outside,
 * and findInAllViews does nothing.
 */
public abstract class JDJPanelTimeFindable extends JPanel implements JDIDiagDb4SetPosition {

    public boolean isInFindFromExternalSource() {
        return false;
    }

    public static void findInAllViews(long timeMillis, JDJPanelTimeFindable source) {
    }
}
