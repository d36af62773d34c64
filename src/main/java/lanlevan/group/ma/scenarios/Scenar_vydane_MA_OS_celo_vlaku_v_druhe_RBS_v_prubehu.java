package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

/**
 * Сценарий: Vydané MA OS, čelo vlaku v druhé RBS v průběhu
 */
public class Scenar_vydane_MA_OS_celo_vlaku_v_druhe_RBS_v_prubehu extends JDMACheckAction {

    public Scenar_vydane_MA_OS_celo_vlaku_v_druhe_RBS_v_prubehu() {
        super("Scénář – vydané MA OS, čelo vlaku v\u00a0druhé RBS v\u00a0průběhu");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams params) {
        // OS MA with the own locomotive in the second RBS. Both RBS must be Lines in state 3 or 2.
        if (params.getMaTypeVal() == 2     //Вид(тип) МА === OS(2)
                && params.getLocalizedRbsId() != 0xffff //В RBS-a есть наличие Своя-локе  //TODO проверить через let 
                && params.getLocalizedRbsId() == params.getRbs1Id() //SVOJ LOK is second RBS
                && //Тип первой последовательности, URB  — ПЗ(Line),
                params.getRbs0Type().equals("Line")
                && ((params.getRbs0State() == 3 || params.getRbs0State() == 2)) //Состояние последовательности, URB — “S” (3), R(2),
                && //Тип основного элемента (в МА), URB — ПЗ(Line)
                params.getRbs1Type().equals("Line")
                && (params.getRbs1State() == 3 || params.getRbs1State() == 2)) { //TODO! Разобраться с линией
            //RBS count = 2
            if (params.getRbsCountInMa() == 2) {
                // Only an MA of exactly two RBS matches. A longer list falls through to result 0
                // without any scan.
                return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, this.getScenarioName(), "");
            }
        }
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
    }
}
