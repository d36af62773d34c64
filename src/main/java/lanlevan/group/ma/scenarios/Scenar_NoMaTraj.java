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
        // Traj type 0 is taken as no MA issued; the codes 1 and 0 here are OK and NOT_FOUND.
        if (map.getMaTypeVal() == 0) {
            return new JDMAScenarioFindResult(1, getScenarioName(), "");
        }
        return new JDMAScenarioFindResult(0, getScenarioName(), "");
    }
}
