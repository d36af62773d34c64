/*
 * Matches an FSOS MA. It needs traj type 3 and exactly two RBSs, with the train localized (id not
 * 65535) in the first RBS. The first RBS must be a Line in state 3 or a Point in state 4, and the
 * second a Line in state 3. Any mismatch gives NOT_FOUND.
 */
package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

public class Scenar_vydane_MA_FSOS extends JDMACheckAction {
    public Scenar_vydane_MA_FSOS() {
        super("Scénář – vydané MA FSOS");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams map) {
        if (map.getMaTypeVal() == 3 && map.getLocalizedRbsId() != 65535 && map.getLocalizedRbsId() == map.getRbs0Id() &&
                ((map.getRbs0Type().equals("Line") && map.getRbs0State() == 3) ||
                        (map.getRbs0Type().equals("Point") && map.getRbs0State() == 4)) &&
                map.getRbs1Type().equals("Line") && map.getRbs1State() == 3 && map.getRbsCountInMa() == 2) {

            return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, getScenarioName(), "");
        }
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, getScenarioName(), "");
    }
}
