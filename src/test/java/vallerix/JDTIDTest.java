package vallerix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import testsupport.StdOut;

class JDTIDTest {

    /** Prints TID, LN and item type of the sample name. */
    @Test
    void mainPrintsTidLnAndType() {
        String out = StdOut.of(() -> JDTID.main(new String[0]));
        assertEquals("tidFromString = 12345\nlnFromString = 1\nabFromString = 31\n",
                     out.replace("\r", ""));
    }

    /** TID after the last "TID", LN of one or two digits before '_', item type after _AbRbc/_AbNrbc. */
    @Test
    void parsingRules() {
        assertEquals(101, JDTID.getTIDFromString("KU_TID101"));
        // A trailing non-digit after the TID gives TYPE_UNKNOWN.
        assertEquals(JDTID.TYPE_UNKNOWN, JDTID.getTIDFromString("KU_TID101x"));
        // A name without "TID" gives TYPE_UNKNOWN.
        assertEquals(JDTID.TYPE_UNKNOWN, JDTID.getTIDFromString("KU_101"));
        assertEquals(12, JDTID.getLNFromString("a_LN12_TID5"));
        // Three digits are too many for an LN.
        assertEquals(JDTID.TYPE_UNKNOWN, JDTID.getLNFromString("a_LN123"));
        assertEquals(JDTID.TYPE_SMER_VJEZDU_DO_STANICE, JDTID.getABRBCItemTypeFromString("x_AbNrbcSvj_TID7"));
        // Matching is case-sensitive: "AbNRbc" is not "_AbNrbc", so it gives TYPE_UNKNOWN_NRBC
        // instead of the Svj type.
        assertEquals(JDTID.TYPE_UNKNOWN_NRBC, JDTID.getABRBCItemTypeFromString("x_AbNRbcSvj_TID7"));
        assertEquals(JDTID.TYPE_UNKNOWN, JDTID.getABRBCItemTypeFromString("KU_TID101"));
    }
}
