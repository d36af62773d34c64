package ixrovio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JDKdiCfgTest {

    /** RKIC.xml loads the names of the three units and prints them. */
    @Test
    void loadsAndPrintsKernelInfoNames() {
        JDKdiCfg cfg = JDKdiCfg.loadObjectTree("examples/cfg/RKIC.xml");
        String text = cfg.toString();
        assertTrue(text.contains("ukA=JDRbcKDIuK{vcom1=KdiItemStatus{used=true, name=A_VCOM1}"), text);
        assertTrue(text.contains("tnetStatuses=[KdiItemStatus{used=true, name=B_TNET1}, KdiItemStatus{used=false, name=B_TNET2}]"), text);
        // Unit index 2 gives C_VCOM1 as its item 2.
        assertEquals("C_VCOM1", cfg.getuK4Idx(2).getValueAtKInfo(2));
        // an unused name is shown blank, a missing one as an invalid index
        assertEquals("", cfg.getuK4Idx(0).getValueAtKInfo(6));
        // The message does not echo the index passed in: 7 gives "invalid idx:2".
        assertEquals("invalid idx:2", cfg.getuK4Idx(0).getValueAtKInfo(7));
    }
}
