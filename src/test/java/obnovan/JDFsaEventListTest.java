package obnovan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import testsupport.StdOut;

class JDFsaEventListTest {

    /** The demo list prints each event once, in order of first insertion. */
    @Test
    void mainPrintsListWithoutDuplicates() {
        String out = StdOut.of(() -> JDFsaEventList.main(new String[0]));
        // \r is dropped so the text matches where println ends lines with CRLF.
        assertEquals("LAYER:asdf\n"
            + "JDFsaEventItem{fsaName=FSA0, eventType=E1, eventSubType=ES1, eventName=Event}\n"
            + "JDFsaEventItem{fsaName=FSA1, eventType=E1, eventSubType=ES1, eventName=Event}\n"
            + "JDFsaEventItem{fsaName=FSA2, eventType=E1, eventSubType=ES1, eventName=Event}\n"
            + "LAYER:asdf END \n", out.replace("\r", ""));
    }

    /** Items are the same when FSA type, event type, subtype and the name after "::" match. */
    @Test
    void duplicateKeyIgnoresFsaIdAndNamePrefix() {
        JDFsaEventList list = new JDFsaEventList("L");
        list.addItem(1, "CKuFsa", "RJStaticSyncEvent", "Refresh", "KU_1::EvRefresh");
        list.addItem(2, "CKuFsa", "RJStaticSyncEvent", "Refresh", "KU_2::EvRefresh");
        // The subtype differs (Timer), so this is a second item even though the name matches.
        list.addItem(3, "CKuFsa", "RJStaticSyncEvent", "Timer", "KU_2::EvRefresh");
        assertEquals(2, list.getEvents().size());
        // The first item inserted is kept, so a duplicate with fsaId 2 does not replace fsaId 1.
        assertEquals(1, list.getEvents().iterator().next().getFsaId());
    }
}
