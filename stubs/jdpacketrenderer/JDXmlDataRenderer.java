// Stand-in for the viewer's packet renderers (not here): a panel showing XML text (JDXmlData).
package jdpacketrenderer;

import jddiagdb4decodedview.JDDataRenderer;

/**
 * Shows XML text (a JDXmlData) as plain text.
 */
public class JDXmlDataRenderer extends JDDataRenderer {
}
