/*
 * Matches a type-1 MA where both the train front and the ICV are in the second RBS, with both ids
 * known (not 65535). The first RBS must be a Line in state 3 and the second a Line in state 2.
 * Every RBS after the second must also be in state 2 up to the 65535 end marker, which then gives
 * OK_RARE.
 */
package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMaCommon;
import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

public class Scenar_vydane_MA_FS_celo_vlaku_i_ICV_v_2_RBS extends JDMACheckAction {
    public Scenar_vydane_MA_FS_celo_vlaku_i_ICV_v_2_RBS() {
        super("Scénář – Vydané MA FS, čelo vlaku i IČV v druhé RBS (je volna)");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams map) {
        // The != 65535 tests stop an unknown localization or ICV from matching an rbs1Id that is
        // itself 65535.
        if (map.getMaTypeVal() == 1 && map.getLocalizedRbsId() != 65535 && map.getLocalizedRbsId() == map.getRbs1Id() &&
                map.getIcvRBSId() != 65535 && map.getIcvRBSId() == map.getRbs1Id() &&
                map.getRbs0Type().equals("Line") && map.getRbs0State() == 3 &&
                map.getRbs1Type().equals("Line") && map.getRbs1State() == 2) {

            // Starts at 2 because indexes 0 and 1 were already checked above from the cached
            // values. Example: states [3, 2, 2, 2] followed by id 65535 at index 4 give OK_RARE,
            // while state 3 at index 2 gives NOT_FOUND.
            for (int i = 2; i < 255; i++) {
                long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, map.getMa(), map.getStateRec());
                if (rbsIdInMa == 65535) {//konec MA
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK_RARE, getScenarioName(), "");
                } else {
                    long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, map.getMa(), map.getStateRec());
                    if (rbsState == 2) {
                        // state 2: go on with the next RBS
                    } else {
                        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, getScenarioName(), "");
                    }
                }

            }
            // Reached only when indexes 2–254 all hold RBSs in state 2 and no end marker appears.
            return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, getScenarioName(), "");
        }
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, getScenarioName(), "");
    }
}
