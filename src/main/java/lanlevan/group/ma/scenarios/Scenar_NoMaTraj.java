/*
 * Scenario check that matches an MA whose traj type value is 0. It returns OK in that case and
 * NOT_FOUND for any other value.
 */
package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

public class Scenar_NoMaTraj extends JDMACheckAction {
    public Scenar_NoMaTraj() {
        super("Scénář – NoMaTraj - nevydané MA");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams map) {
        // Traj type 0 is taken as no MA issued.
        if (map.getMaTypeVal() == 0) {
            // The description is empty, so the result type alone carries the outcome.
            return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, getScenarioName(), "");
        }
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, getScenarioName(), "");
    }
}
