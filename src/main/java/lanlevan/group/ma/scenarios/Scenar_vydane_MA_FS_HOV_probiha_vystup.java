/*
 * Matches a type-1 MA with unknown localization (65535) and exactly one RBS, a Line with Type4Hov
 * RbsXhov in state 3 or 2. It returns OK in that case and NOT_FOUND otherwise.
 */
package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

public class Scenar_vydane_MA_FS_HOV_probiha_vystup extends JDMACheckAction {
    public Scenar_vydane_MA_FS_HOV_probiha_vystup() {
        super("Scénář – vydané MA FS, HOV, probíhá výstup");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams map) {
        if (map.getMaTypeVal() == 1 && map.getLocalizedRbsId() == 65535 &&
                map.getRbs0Type().equals("Line") && map.getRbs0Type4Hov().equals("RbsXhov") &&
                (map.getRbs0State() == 3 || map.getRbs0State() == 2) && map.getRbsCountInMa() == 1) {
            return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, getScenarioName(), "");
        }
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, getScenarioName(), "");
    }
}
