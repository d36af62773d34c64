// Replacement of the missing in-house library jddiagdb4: failure of a scan over a db.
package jddiagdb4.megatron;

/**
 * The failure of a scan over a db; JDIDiagDb4Read.getSeqData4Interval declares it.
 */
public class JDMegatronFindException extends Exception {
}
