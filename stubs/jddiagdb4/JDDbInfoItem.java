// Replacement of the missing in-house library jddiagdb4: one key/value db-info entry.
package jddiagdb4;

/**
 * One key/value db-info entry (rbccName, NID_C, ...).
 */
public class JDDbInfoItem {
    private final String key;
    private final String value;

    public JDDbInfoItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
