// Stand-in for the viewer's packet renderers (not here): a panel showing raw bytes as hex.
package jdpacketrenderer;

import jddiagdb4decodedview.JDDataRenderer;

/**
 * Shows the bytes of a JDByteArrayData as hex lines (its toString()).
 */
public class JDByteArrayDataRenderer extends JDDataRenderer {
}
