// Replacement of the missing in-house library jddiagdb4: sliding window of EC records (only a field type).
package jddiagdb4;

/**
 * A sliding window of EC records. The project only declares unused fields of this type.
 */
public class JDDiagDb4SeqDataSliding {
}
