// Replacement of the missing in-house library jddiagdb4: sequential reader over EC records.
package jddiagdb4;

import jddiagdb4.megatron.JDMegatronFindException;

/**
 * Sequential reader over the EC records of an opened db. ECs are numbered 0, 1, 2 ... in file
 * order.
 */
public interface JDIDiagDb4Read {

    /**
     * The EC of the first record (0).
     */
    long getFirstEc();

    /**
     * The EC of the last record; -1 for a db without ECs.
     */
    long getLastEc();

    /**
     * Replaces the content of out by the records fromEc..toEc (both included), at most as many as
     * the window size of out.
     */
    void getSeqData4Interval(long fromEc, long toEc, JDDiagDb4SeqData out) throws JDMegatronFindException;
}
