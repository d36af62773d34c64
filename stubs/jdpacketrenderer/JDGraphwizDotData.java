// Stand-in for the viewer's packet renderers (not here): Graphviz dot text of a graph to show.
package jdpacketrenderer;

import jddiagdb4decoder.JDIDataForRender;

/**
 * Graphviz dot text of a graph (an FSA with its current transition), shown by JDImageDataRenderer.
 */
public class JDGraphwizDotData implements JDIDataForRender {

    private final String dot;

    public JDGraphwizDotData(String dot) {
        this.dot = dot;
    }

    @Override
    public String toString() {
        return dot;
    }
}
