/*
 * Runs two demo mains in this JVM and checks the text they print. StdOut swaps System.out only for
 * the length of each call.
 */
package melmevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import testsupport.StdOut;

class MainsTest {

    /** The kernel state of the first sample block. */
    @Test
    void printsKernelState() {
        // Only the start and end of the kernel-state printout are fixed, so the lines in between
        // can change without failing the test. The message argument shows the full output on
        // failure.
        String out = StdOut.of(() -> JDKernelInfoDecoder.main(new String[0]));
        assertTrue(out.startsWith("XComStatus:OK\nVCom1Status:OK\nVCom2Status:OK\nKBusStatus:OK\nTnetStatus0:NO_CONNECTION\n"), out);
        assertTrue(out.endsWith("Stress:NORM\nRuntime:NORM\nVTM:NORM\nTemp:50.75°C\nVoltage:1500mv\n"), out);
    }

    /** The touch map after adding, touching and clearing three nodes. */
    @Test
    void printsTouchMap() {
        // The nine lines are three passes over ids 0 to 2: false after adding, true after
        // touching, false again after clearing.
        assertEquals("id:0 val:false\nid:1 val:false\nid:2 val:false\nid:0 val:true\nid:1 val:true\nid:2 val:true\n"
                + "id:0 val:false\nid:1 val:false\nid:2 val:false\n", StdOut.of(() -> JDCheckNodeTouch.main(new String[0])));
    }
}
