// Stand-in for the viewer's GUI framework (not here): the panel manager of the main window, without a window.
package JDGuiFrameworkBase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Keeps the panels that are open in the main window. This stand-in has no window: it only keeps
 * the list, in the order the panels were added, and a host can show them from getPanels().
 */
public class JDScreenManager {

    private final List<JPanel> panels = new ArrayList<>();

    /**
     * Opens a panel.
     *
     * @param area the area of the main window (the project always uses 2); not used here
     */
    public void addJDJpanel(int area, JPanel panel) {
        panels.add(panel);
    }

    /**
     * Brings an open panel forward.
     *
     * @return true when the panel is open, false when it must be added first
     */
    public boolean selectPanel(JPanel panel) {
        return panels.contains(panel);
    }

    public void closePanel(JPanel panel) {
        panels.remove(panel);
    }

    /**
     * The open panels, oldest first.
     */
    public List<JPanel> getPanels() {
        return panels;
    }
}
