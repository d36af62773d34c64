// Stand-in for the RBC diagnostic transport protocol (its framing is not known here): passes
// every packet on unchanged, as application data.
package rbcdiagprotocol;

import jazzdiagstream1.JDCurrentTime;
import jazzdiagstream1.JDIChannellDataProcessor;

import jdbase.JDBuff;

/**
 * Sits in front of a channel processor where the transport decoder would. It does no
 * de-framing: each packet it gets is handed to the inner processor as it is.
 */
public class JDRbcDiagProtocol implements JDIChannellDataProcessor {

    private final JDIChannellDataProcessor inner;

    public JDRbcDiagProtocol(JDIChannellDataProcessor inner) {
        this.inner = inner;
    }

    @Override
    public boolean process(int nodeId, int chId, JDBuff data, JDCurrentTime time) {
        return inner.process(nodeId, chId, data, time);
    }

    @Override
    public void dataLost() {
        inner.dataLost();
    }

    @Override
    public void close() {
        inner.close();
    }
}
