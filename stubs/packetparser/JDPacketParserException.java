// Replacement of the missing in-house library packetparser: thrown when data does not fit a packet description.
package packetparser;

public class JDPacketParserException extends Exception {

    public JDPacketParserException(String msg) {
        super(msg);
    }
}
