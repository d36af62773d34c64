/*
 * Matches a type-1 MA with unknown localization (65535) whose first RBS is a Line in state 3 with
 * Type4Hov RbsXacc. Every later RBS must be in state 2, found by walking indexes 1 to 254 until an
 * id of 65535.
 */
package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMaCommon;
import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

public class Scenar_vydane_MA_FS_HOV_probiha_vstup extends JDMACheckAction {
    public Scenar_vydane_MA_FS_HOV_probiha_vstup() {
        super("Scénář – vydané MA FS, HOV, probíhá vstup");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams map) {
        if (map.getMaTypeVal() == 1 && map.getLocalizedRbsId() == 65535 &&
                map.getRbs0Type().equals("Line") &&
                map.getRbs0Type4Hov().equals("RbsXacc") &&
                map.getRbs0State() == 3
        ) {

            // The first index with id 65535 ends the MA and gives OK_RARE. Any RBS before it in a
            // state other than 2 gives NOT_FOUND. Example: states [3, 2, 2] followed by id 65535
            // at index 3 give OK_RARE, while [3, 2, 1] stops at index 2. If indexes 1–254 all hold
            // RBSs in state 2, the loop ends and the method returns NOT_FOUND.
            for (int i = 1; i < 255; i++) {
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
        }
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, getScenarioName(), "");
    }
}
