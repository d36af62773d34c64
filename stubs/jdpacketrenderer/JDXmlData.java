// Stand-in for the viewer's packet renderers (not here): XML text to show.
package jdpacketrenderer;

import jddiagdb4decoder.JDIDataForRender;

/**
 * XML text to show in a JDXmlDataRenderer.
 */
public class JDXmlData implements JDIDataForRender {

    private final String xml;

    public JDXmlData(String xml) {
        this.xml = xml;
    }

    @Override
    public String toString() {
        return xml;
    }
}
