/*
 * Loads the sample configuration and checks three things: how JDBeldeNorNode resolves paths from
 * the root, the full paths it builds, and which node ids the configuration mapping sorts into its
 * diag, mapper and data maps.
 */
package vallerix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

import beldenor.JDRbcDiagCfg;
import jdbase.JDPath;

class JDBeldeNorNodeTest {

    /**
     * The sample tree as the jobs walk it: path lookup (with stepping back after a miss), full
     * paths without "root" and FSA_LIST, and the holder/data nodes the mapping collects.
     */
    @Test
    void pathLookupAndMapping() {
        JDRbcDiagCfg cfg = new JDRbcDiagCfg("examples/cfg", "rbcdiagmain.xml");
        JDBeldeNorNode root = cfg.getRoot();
        // A path without a leading slash still resolves, and the FSA_LIST node itself can be the
        // target.
        assertEquals(11, root.getElementForPath(
            new JDPath("RBC1/root/Layer_CommonBase_OneBitResolved_Refresh/FSA_LIST")).getId());
        JDBeldeNorNode rbsId = root.getElementForPath(
            new JDPath("/RBC1/root/Layer_ObuTrainLoc2/FSA_LIST/CObuTrainLoc2_1/UpRealFront/rbsId"));
        assertEquals(1024, rbsId.getId());
        // The full path leaves out RBC1, root and FSA_LIST, all of which the lookup path
        // contained.
        assertEquals("/Layer_ObuTrainLoc2/CObuTrainLoc2_1/UpRealFront/rbsId", rbsId.getFullPath());
        assertEquals(1052, root.getElementForPath(
            new JDPath("/RBC1/Identified_head_of_train/CIhtStorage_1/IHT_RBS")).getId());
        // An unknown tail after a valid prefix and an unknown RBC name both give null.
        assertNull(root.getElementForPath(new JDPath("/RBC1/MaTrajectory/CCrMaTrajComp_2")));
        assertNull(root.getElementForPath(new JDPath("/RBC2/MaTrajectory")));

        // The map is keyed by Long ids, so the key must be 28L; an Integer 28 would never match.
        JDBeldeNorNode event = cfg.getMapping().getDiagNodesMap().get(28L);
        assertEquals("/Layer_ObuTrainLoc2/EVENT_LIST/EvTimeout[CObuTrainLoc2_1]", event.getFullPath());
        assertTrue(cfg.getMapping().getInMappersMap().keySet().containsAll(Set.of(1061L, 1062L)));
        assertTrue(cfg.getMapping().getOutMappersMap().containsKey(1063L));
        assertTrue(cfg.getMapping().getInData().containsKey(1071L));
        assertTrue(cfg.getMapping().getOutData().containsKey(1072L));
        // Id 1072 is only in the out data map, so in and out data nodes are kept apart.
        assertFalse(cfg.getMapping().getInData().containsKey(1072L));
    }
}
