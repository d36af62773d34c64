// Replacement of the missing in-house library packetdesc: thrown when a description names an unknown enum.
package packetdesc;

public class JDMissingParameterEXception extends Exception {

    public JDMissingParameterEXception(String msg) {
        super(msg);
    }
}
