/*
 * Loads the sample fsa.xml through JDRentaDex and checks its text form and saving to a good and a
 * bad path. It also checks FSA lookup, transitions and dot graphs, which work only after
 * createLists has run.
 */
package rentadex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JDRentaDexTest {

    /** fsa.xml loads both FSAs and prints them. */
    @Test
    void loadsAndPrintsFsaXml() {
        JDRentaDex dex = JDRentaDex.loadFromFile("examples/cfg/fsa.xml");
        assertEquals("JDRentaDex{fsa=[JDFsa{fsaClassName=CKuFsa}, JDFsa{fsaClassName=CObuTrainLoc2}]}",
                     dex.toString());
    }

    /** save2File tells whether the file was written. */
    @Test
    void saveReportsAFileNotWritten(@TempDir Path dir) {
        JDRentaDex dex = JDRentaDex.loadFromFile("examples/cfg/fsa.xml");
        assertTrue(JDRentaDex.save2File(dex, dir.resolve("fsa.xml").toString()));
        // The folder "missing" does not exist in the temp dir, so this write cannot succeed and
        // save2File must return false.
        assertFalse(JDRentaDex.save2File(dex, dir.resolve("missing/fsa.xml").toString()));
    }

    /** Transition lookup by id (unknown id gives the placeholder) and the dot graph's active state. */
    @Test
    void transitionsAndDotGraph() {
        JDRentaDex dex = JDRentaDex.loadFromFile("examples/cfg/fsa.xml");
        // The name lookup gives null until createLists has run, so createLists must come before
        // getFsa4Name.
        assertNull(dex.getFsa4Name("CKuFsa"));
        dex.createLists();
        JDFsa fsa = dex.getFsa4Name("CKuFsa");
        assertEquals("tOccupy->Occupied", fsa.getTransition4Id(1).toString());
        // Id 9 has no transition in the sample, so the lookup returns the placeholder, which
        // prints as unknown->9.
        assertEquals("unknown->9", fsa.getTransition4Id(9).toString());
        assertEquals(2, fsa.getState().size());
        // The argument 1 marks transition 1 and its target, Occupied, in yellow, while the
        // inactive state Free stays grey.
        String dot = fsa.getDotGraph(1);
        assertTrue(dot.startsWith("digraph fsa{"), dot);
        assertTrue(dot.contains("Occupied [style=filled fontcolor=black color=yellow fillcolor=yellow"), dot);
        assertTrue(dot.contains("Free [style=filled fontcolor=black fillcolor=grey"), dot);
        assertTrue(dot.contains("Free->tOccupy->Occupied [color=yellow ];"), dot);
        // the active flags are cleared again
        assertFalse(fsa.getDotGraph(2).contains("Occupied [style=filled fontcolor=black color=yellow"));
    }
}
