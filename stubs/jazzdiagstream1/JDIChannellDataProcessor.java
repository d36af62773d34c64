// Replacement of the missing in-house library jazzdiagstream1: sink of a diagnostic channel stream.
package jazzdiagstream1;

import jdbase.JDBuff;

/**
 * Receives the application-data packets of one diagnostic channel.
 */
public interface JDIChannellDataProcessor {

    /** Processes one packet received on node nodeId, channel chId, at the stream time. */
    boolean process(int nodeId, int chId, JDBuff data, JDCurrentTime time);

    /** Reports that stream data were lost before the next packet. */
    void dataLost();

    /** Ends the stream; releases what the processor holds. */
    void close();
}
