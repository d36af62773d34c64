// Stand-in for the viewer's packet renderers (not here): raw bytes to show.
package jdpacketrenderer;

import jddiagdb4decoder.JDIDataForRender;

/**
 * Raw bytes of a db item, shown by JDByteArrayDataRenderer.
 */
public class JDByteArrayData implements JDIDataForRender {

    private final byte[] data;

    public JDByteArrayData(byte[] data) {
        this.data = data;
    }

    /**
     * The bytes as upper-case hex pairs separated by spaces, 16 to a line, e.g. "01 A2 FF".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(i % 16 == 0 ? '\n' : ' ');
            }
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
