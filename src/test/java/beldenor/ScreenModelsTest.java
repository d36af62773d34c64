/*
 * Loads the sample configuration once and drives four screen models over it. The models are a
 * filtered type table over the diagnostic nodes map, a table for one node, a navigable
 * current-value table fed from a JDMireFenMap, and a tree model rooted above the configuration's
 * "root" node. Each model is checked through row counts, cell text and the results of navigation
 * calls, so the expected strings depend on the examples/cfg contents.
 */
package beldenor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import mirefen.JDMireFenMap;
import mirefen.JDRbcCurrDecNodeTableDS;

import org.junit.jupiter.api.Test;

import vallerix.JDBeldeNorNode;
import vallerix.JDBeldeNorNodeTableDS;
import vallerix.JDRbcCfgTreeDataSource;

/** The screens' models on the sample configuration. */
class ScreenModelsTest {

    @Test
    void modelsShowTheConfiguration() {
        JDRbcDiagCfg cfg = new JDRbcDiagCfg("examples/cfg", "rbcdiagmain.xml");
        // The node count is kept so the empty filter below can be checked to show every diagnostic
        // node.
        int nodes = cfg.getMapping().getDiagNodesMap().size();

        JDRbcCfgFilteredTypeTableDs filtered = new JDRbcCfgFilteredTypeTableDs(cfg);
        // The wildcard sits in the RBS position of the path, so Rbs_1 and Rbs_2 both match. The
        // row text comes back as "DiagEnum" although the filter is written in lower case.
        filtered.setFilter("diagenum::ERbsState::/Layer_AbRbcRbs/*/rbsState");
        assertEquals(2, filtered.getRowCount());
        assertEquals("DiagEnum::ERbsState::/Layer_AbRbcRbs/Rbs_2/rbsState", filtered.getValueAt(1, 0).toString());
        // With two rows, index 2 is past the end and gives null rather than throwing.
        assertNull(filtered.getValueAt(2));
        filtered.setFilter("");
        assertEquals(nodes, filtered.getRowCount());

        // Nodes are reached by subnode name from the configuration root. The event is the first
        // entry of EVENT_LIST under the first layer of "root".
        JDBeldeNorNode rbs1 = cfg.getRoot().getSubnode4Name("root").getSubnode4Name("Layer_AbRbcRbs")
            .getSubnode4Name("FSA_LIST").getSubnode4Name("Rbs_1");
        JDBeldeNorNode event = cfg.getRoot().getSubnode4Name("root").getSubnodes().get(0)
            .getSubnode4Name("EVENT_LIST").getSubnodes().get(0);
        JDBeldeNorNodeTableDS nodeDs = new JDBeldeNorNodeTableDS();
        nodeDs.setNode(event);
        assertEquals(4, nodeDs.getRowCount());
        assertEquals("KU_TID101", nodeDs.getValueAt(3, 1));
        nodeDs.setNode(rbs1);
        assertEquals(3, nodeDs.getRowCount());
        assertEquals("Track", nodeDs.getValueAt(1, 1));
        // A node made with a null first argument and an empty subnode list still yields three
        // rows, the same count as Rbs_1.
        nodeDs.setNode(new JDBeldeNorNode(null, "untyped", List.of()));
        assertEquals(3, nodeDs.getRowCount());

        // Every diagnostic node is added before allValsAdded is called, and only then is the first
        // subnode of Rbs_1 set to 3.
        JDMireFenMap vals = new JDMireFenMap();
        for (JDBeldeNorNode n : cfg.getMapping().getDiagNodesMap().values()) {
            vals.addValue(n, cfg);
        }
        vals.allValsAdded();
        vals.setValue(rbs1.getSubnodes().get(0).getId(), 3);
        JDRbcCurrDecNodeTableDS curr = new JDRbcCurrDecNodeTableDS(cfg.getRoot().getSubnode4Name("root"), vals);
        // At the starting node there is no level to leave, so goBack returns -1.
        assertEquals(-1, curr.goBack());
        // Three steps down (row 2, then row 0 twice) reach the level holding rbsState. There the
        // set value 3 shows as "MaOsPss [3]" and a value never set reads "invalid".
        assertTrue(curr.enterRow(2));
        assertTrue(curr.enterRow(0));
        assertTrue(curr.enterRow(0));
        assertEquals(" DiagEnum::ERbsState::rbsState", curr.getValueAt(0, 0));
        assertEquals("MaOsPss [3]", curr.getValueAt(0, 1));
        assertEquals("invalid", curr.getValueAt(1, 1));
        // Row 0 at this level can't be entered, so enterRow returns false. goBack then returns 0,
        // and the upper level shows Rbs_1 prefixed with ">".
        assertFalse(curr.enterRow(0));
        assertEquals(0, curr.goBack());
        assertEquals(">RJRbs::Track::Rbs_1", curr.getValueAt(0, 0));

        // Child 0 of the model's root is the configuration's "root" node. getIndexOfChild gives -1
        // for a node that is not a direct child, and a subnode of Rbs_1 counts as a leaf.
        JDRbcCfgTreeDataSource tree = new JDRbcCfgTreeDataSource(cfg.getRoot(), cfg.getMapping());
        Object root = tree.getChild(tree.getRoot(), 0);
        assertSame(cfg.getRoot().getSubnode4Name("root"), root);
        List<JDBeldeNorNode> layers = cfg.getRoot().getSubnode4Name("root").getSubnodes();
        assertEquals(layers.size(), tree.getChildCount(root));
        assertEquals(2, tree.getIndexOfChild(root, layers.get(2)));
        assertEquals(-1, tree.getIndexOfChild(root, rbs1));
        assertTrue(tree.isLeaf(rbs1.getSubnodes().get(0)));
        assertFalse(tree.isLeaf(rbs1));
    }
}
