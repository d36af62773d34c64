// Replacement of the missing in-house library jddiagdb4: one row of a db view.
package jddiagdb4;

/**
 * One row of a db view: an item, its EC and a previous item (may be null).
 */
public class JDDiagDb4ItemAndEcHolder {
    private final JDDiagDb4EcInfo ec;
    private final JDDiagDb4Item ditem;
    private final JDDiagDb4Item prevditem;

    public JDDiagDb4ItemAndEcHolder(JDDiagDb4EcInfo ec, JDDiagDb4Item item, JDDiagDb4Item prevItem) {
        this.ec = ec;
        this.ditem = item;
        this.prevditem = prevItem;
    }

    public JDDiagDb4EcInfo getEc() {
        return ec;
    }

    public JDDiagDb4Item getDitem() {
        return ditem;
    }

    public JDDiagDb4Item getPrevditem() {
        return prevditem;
    }
}
