package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

/**
 * Сценарий: Vydané MA OS, HOV, probíhá vstup
 */
public class Scenar_vydane_MA_OS_HOV_probiha_vstup extends JDMACheckAction {

    public Scenar_vydane_MA_OS_HOV_probiha_vstup() {
        super("Scénář – vydané MA OS, HOV, probíhá vstup");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams params) {
        // OS MA with no own locomotive in any RBS (id 0xffff). There must be exactly two RBS, both
        // Line in state 3, and the first must have HOV type "RbsXacc".
        if (params.getMaTypeVal() == 2     //Вид(тип) МА === OS(2)
                && params.getLocalizedRbsId() == 0xffff // RBS-a не содержит свои-лок
                && //Тип первой последовательности, URB  — ПЗ(Line),
                params.getRbs0Type().equals("Line")
                && params.getRbs0Type4Hov().equals("RbsXacc") //Тип HOV-a (в МА), ACC
                && params.getRbs0State() == 3           //Состояние последовательности, URB — “S” (3). ACZ(3)
                //rbs1 PZ
                && params.getRbs1Type().equals("Line")
                && params.getRbs1State() == 3 //stat PZ ACZ(3)
                //RBS count = 2
                && params.getRbsCountInMa() == 2) {
            // No per-RBS scan is needed because the RBS count is fixed at 2 and both RBS are
            // checked above.
            return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, this.getScenarioName(), "");
        }
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
    }
}
