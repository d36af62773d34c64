package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

/**
 * Сценарий: Vydané MA OS, HOV, probíhá výstup
 */
public class Scenar_vydane_MA_OS_HOV_probiha_vystup extends JDMACheckAction {

    public Scenar_vydane_MA_OS_HOV_probiha_vystup() {
        super("Scénář – vydané MA OS, HOV, probíhá výstup");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams params) {
        // OS MA with no own locomotive and a single RBS. That RBS must be a Line with HOV type
        // "RbsXhov", in state 3 or 2.
        if (params.getMaTypeVal() == 2     //Вид(тип) МА === OS(2)
                && params.getLocalizedRbsId() == 0xffff // RBS-a не содержит свои-лок
                && //Тип первой последовательности, URB  — ПЗ(Line),
                params.getRbs0Type().equals("Line")
                && params.getRbs0Type4Hov().equals("RbsXhov") //Тип HOV-a (в МА), HOV
                && (params.getRbs0State() == 3|| params.getRbs0State() == 2) //Состояние последовательности, URB — “S” (3), PZ .
                //RBS count = 1
                && params.getRbsCountInMa() == 1) {
            // With the count fixed at 1, the header conditions alone decide the match.
            return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, this.getScenarioName(), "");
        }
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
    }
}
