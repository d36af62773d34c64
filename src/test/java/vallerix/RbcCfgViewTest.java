package vallerix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Supplier;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class RbcCfgViewTest {

    /**
     * Without a display: Diag.xml wrapped and linked as RbcCfgView does, check boxes set through
     * the tree model (a click) and the editor's modes on an inner node, and the full paths the
     * toolbar button prints.
     */
    @Test
    void checkBoxesAndButtonPaths() {
        // No JTree or window is built, so this runs without a display.
        JDValleRixCfg cfg = JDValleRixCfg.loadObjectTree("examples/cfg/Diag.xml");
        JDBeldeNorNode root = new JDBeldeNorNode("RBC", "XY", cfg.getCfgList());
        root.linkTree();
        // The result is discarded. Only the constructor's work on root is needed.
        new JDRbcCfgMapping(root);
        JDRbcCfgTreeModelSelectable tm = new JDRbcCfgTreeModelSelectable(root);
        Supplier<List<String>> printed = () -> root.getSelectedNodes().stream()
            .map(JDBeldeNorNode::getFullPath).toList();
        JDBeldeNorNode checked = new JDBeldeNorNode(); // the check box state the editor hands on
        JDBeldeNorNode unchecked = new JDBeldeNorNode();
        checked.setSelected(true);

        // An FSA with subnodes is always printed.
        assertEquals(List.of("/Layer_ObuTrainLoc2/CObuTrainLoc2_1"), printed.get());

        // The indices 5, 0 and 1 follow the child order in Diag.xml.
        JDBeldeNorNode rbcState = (JDBeldeNorNode) tm.getChild(root, 5);
        JDBeldeNorNode running = (JDBeldeNorNode) tm.getChild(rbcState, 0);
        JDBeldeNorNode trainCount = (JDBeldeNorNode) tm.getChild(rbcState, 1);
        assertFalse(tm.isLeaf(rbcState));
        assertTrue(tm.isLeaf(running));
        // Checking a leaf adds only that leaf's path.
        tm.valueForPathChanged(new TreePath(new Object[] {root, rbcState, running}), checked);
        assertEquals(List.of("/Layer_ObuTrainLoc2/CObuTrainLoc2_1", "/XY/RbcState/rbcRunning"),
            printed.get());

        rbcState.setSelected(true); // mode 0
        rbcState.setThisSelected(false); // mode 4
        // The node itself reads unchecked, but all three of its children are printed.
        assertFalse(rbcState.isSelected());
        assertEquals(List.of("/Layer_ObuTrainLoc2/CObuTrainLoc2_1", "/XY/RbcState/rbcRunning",
            "/XY/RbcState/trainCount", "/XY/RbcState/temperature"), printed.get());
        // Unchecks trainCount so that the inversion below can be seen to flip it back.
        tm.valueForPathChanged(new TreePath(new Object[] {root, rbcState, trainCount}), unchecked);
        // Inverting flips each child: rbcRunning and temperature drop out, and trainCount comes
        // back.
        rbcState.invertSelected(); // mode 2
        assertTrue(rbcState.isSelected());
        assertEquals(List.of("/Layer_ObuTrainLoc2/CObuTrainLoc2_1", "/XY/RbcState/trainCount"),
            printed.get());
        // This also clears rbcRunning, which was checked through the tree model earlier.
        rbcState.setSelected(false); // mode 1
        assertEquals(List.of("/Layer_ObuTrainLoc2/CObuTrainLoc2_1"), printed.get());

        // A click on an inner node checks its subtree; events name their FSA, FSA_LIST is left out.
        JDBeldeNorNode cfgRoot = (JDBeldeNorNode) tm.getChild(root, 0);
        // The first layer under the first child of root.
        JDBeldeNorNode layer = (JDBeldeNorNode) tm.getChild(cfgRoot, 0);
        tm.valueForPathChanged(new TreePath(new Object[] {root, cfgRoot, layer}), checked);
        // Every FSA of the layer comes first, then its events, then the FSA checked earlier from
        // another layer.
        assertEquals(List.of("/Layer_CommonBase_OneBitResolved_Refresh/KU_TID101",
            "/Layer_CommonBase_OneBitResolved_Refresh/KU_TID102",
            "/Layer_CommonBase_OneBitResolved_Refresh/KU_TID103",
            "/Layer_CommonBase_OneBitResolved_Refresh/EVENT_LIST/EvRefresh_KU_TID101[KU_TID101]",
            "/Layer_CommonBase_OneBitResolved_Refresh/EVENT_LIST/EvRefresh_KU_TID102[KU_TID102]",
            "/Layer_CommonBase_OneBitResolved_Refresh/EVENT_LIST/EvRefresh_KU_TID103[KU_TID103]",
            "/Layer_ObuTrainLoc2/CObuTrainLoc2_1"), printed.get());
    }
}
