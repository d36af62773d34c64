/*
 * Matches a type-3 MA with the train localized in the second RBS. The first RBS must be a Line in
 * state 3 or 2, and the second a Line in state 3. A third RBS is read directly through the helper,
 * because JDMAParams caches only two. A match gives OK_RARE.
 */
package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMaCommon;
import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

public class Scenar_vydane_MA_FSOS_celo_vlaku_v_2_RBS extends JDMACheckAction {
    public Scenar_vydane_MA_FSOS_celo_vlaku_v_2_RBS() {
        super("Scénář – Vydané MA FSOS, čelo vlaku v druhé RBS");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams map) {
        // The != 65535 test stops an unknown localization from matching an rbs1Id that is itself
        // 65535.
        if (map.getMaTypeVal() == 3 && map.getLocalizedRbsId() != 65535 && map.getLocalizedRbsId() == map.getRbs1Id() &&
                ((map.getRbs0Type().equals("Line") && map.getRbs0State() == 3) ||
                        (map.getRbs0Type().equals("Line") && map.getRbs0State() == 2))
                && map.getRbs1Type().equals("Line") && map.getRbs1State() == 3
        ) {
            // Index 2 decides the shape. An id of 65535 means there is no third RBS, so the MA
            // must hold exactly two. Otherwise the third RBS must be a Line in state 3 and the
            // count exactly 3. Example: ids [a, b, 65535] with count 2 give OK_RARE, while a third
            // Line in state 2 gives NOT_FOUND.
            long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(2, map.getMa(), map.getStateRec());
            if (rbsIdInMa != 65535) {
                String rbsType = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(2, map.getMa(), map.getStateRec());
                long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(2, map.getMa(), map.getStateRec());
                if (rbsState == 3 && rbsType.equals("Line")) {
                    if (map.getRbsCountInMa() == 3) {
                        return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK_RARE, getScenarioName(), "");
                    }
                }
            } else {
                if (map.getRbsCountInMa() == 2) {
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK_RARE, getScenarioName(), "");
                }
            }
        }
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, getScenarioName(), "");
    }
}
