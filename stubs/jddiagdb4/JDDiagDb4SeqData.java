// Replacement of the missing in-house library jddiagdb4: window of EC records filled by the reader.
package jddiagdb4;

import java.util.ArrayList;
import java.util.List;

/**
 * A window of EC records that JDIDiagDb4Read.getSeqData4Interval fills.
 */
public class JDDiagDb4SeqData {
    final int windowSize;
    final List<JDDiagDb4EcData> data = new ArrayList<>();

    /**
     * @param windowSize the most records one fill gives
     */
    public JDDiagDb4SeqData(int windowSize) {
        this.windowSize = windowSize;
    }

    public List<JDDiagDb4EcData> getData() {
        return data;
    }
}
