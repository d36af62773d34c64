// Stand-in for the viewer's packet renderers (not here): a panel showing a Graphviz graph (JDGraphwizDotData) as its dot text.
package jdpacketrenderer;

import jddiagdb4decodedview.JDDataRenderer;

/**
 * Shows a JDGraphwizDotData; this stand-in draws no image and shows the dot text.
 */
public class JDImageDataRenderer extends JDDataRenderer {
}
