// Stand-in for the viewer's packet renderers (not here): a panel showing a parsed packet (packetvalue.JDParsedPacket).
package jdpacketrenderer;

import jddiagdb4decodedview.JDDataRenderer;

/**
 * Shows a parsed packet (packetvalue.JDParsedPacket) as its toString() text.
 */
public class JDPacketDataRenderer extends JDDataRenderer {
}
