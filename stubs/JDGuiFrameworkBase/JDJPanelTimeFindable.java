// Stand-in for the viewer's GUI framework (not here): base of the views that can be moved to a time.
package JDGuiFrameworkBase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import jddiagdb4.JDIDiagDb4SetPosition;

/**
 * A panel showing data by time. Every instance registers itself when created;
 * findInAllViews moves all the other registered views to one time. While a view is being moved
 * that way, isInFindFromExternalSource() is true, so its own selection does not start another
 * search.
 */
public abstract class JDJPanelTimeFindable extends JPanel implements JDIDiagDb4SetPosition {

    private static final List<JDJPanelTimeFindable> views = new ArrayList<>();

    private boolean inFindFromExternalSource;

    public JDJPanelTimeFindable() {
        views.add(this);
    }

    /**
     * Moves this view to the given time.
     */
    protected abstract void findTime(long timeMillis);

    public boolean isInFindFromExternalSource() {
        return inFindFromExternalSource;
    }

    /**
     * Moves every registered view except the source to the given time.
     */
    public static void findInAllViews(long timeMillis, JDJPanelTimeFindable source) {
        for (JDJPanelTimeFindable view : new ArrayList<>(views)) {
            if (view == source) {
                continue;
            }
            view.inFindFromExternalSource = true;
            try {
                view.findTime(timeMillis);
            } finally {
                view.inFindFromExternalSource = false;
            }
        }
    }
}
