// Replacement of the missing in-house library jddiagdb4: a position in a db.
package jddiagdb4;

/**
 * A db position handed to renderers: the db EC and the item id of a row.
 */
public class JDDiagDb4Position {
    private final long ec;
    private final long itemId;

    public JDDiagDb4Position(JDDiagDb4ItemAndEcHolder row) {
        this.ec = row.getEc().getEc();
        this.itemId = row.getDitem().getId();
    }

    public long getEc() {
        return ec;
    }

    public long getItemId() {
        return itemId;
    }
}
