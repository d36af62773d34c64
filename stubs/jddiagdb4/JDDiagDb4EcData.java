// Replacement of the missing in-house library jddiagdb4: one EC record with its items.
package jddiagdb4;

import java.util.ArrayList;
import java.util.List;

/**
 * One EC record: its header and its items in the order they were added.
 */
public class JDDiagDb4EcData {
    final JDDiagDb4EcInfo info;
    final List<JDDiagDb4Item> items = new ArrayList<>();

    JDDiagDb4EcData(JDDiagDb4EcInfo info) {
        this.info = info;
    }

    public long getEc() {
        return info.getEc();
    }

    public long getTimeInMillis() {
        return info.getTimeInMillis();
    }

    public int getRecFlag() {
        return info.getRecFlag();
    }

    public List<JDDiagDb4Item> getData() {
        return items;
    }

    public JDDiagDb4EcInfo getECInfo() {
        return info;
    }
}
