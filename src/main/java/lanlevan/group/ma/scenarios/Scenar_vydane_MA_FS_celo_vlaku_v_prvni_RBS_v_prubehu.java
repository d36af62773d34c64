package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMaCommon;
import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

/**
 * Сценарий: Vydané MA FS, čelo vlaku v první RBS v průběhu
 */
public class Scenar_vydane_MA_FS_celo_vlaku_v_prvni_RBS_v_prubehu extends JDMACheckAction {

    public Scenar_vydane_MA_FS_celo_vlaku_v_prvni_RBS_v_prubehu() {
        super("Scénář – vydané MA FS, čelo vlaku v\u00a0první RBS v průběhu");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams params) {
        // The IČV id is compared with the first RBS without a 0xFFFF check. Because the
        // own-locomotive id was already required to differ from 0xffff and to equal rbs0Id, that
        // check would be redundant.
        if (params.getMaTypeVal() == 1     //Вид(тип) МА === FS(1)
                && params.getLocalizedRbsId() != 0xffff //В RBS-ах есть наличие svoi-lok
                && params.getLocalizedRbsId() == params.getRbs0Id() //svoi-lok is first RBS
                && params.getIcvRBSId() == params.getRbs0Id() //icv = is first rbs   
                && ((params.getRbs0Type().equals("Track") && (params.getRbs0State() == 3 || params.getRbs0State() == 1))  //УЗ S 1 3
                || (params.getRbs0Type().equals("TrackWithSignal") && params.getRbs0State() == 1) //ПУ 1
                || (params.getRbs0Type().equals("Point") && params.getRbs0State() == 4) //PR 4
                || (params.getRbs0Type().equals("Line") && params.getRbs0State() == 3) //PZ 3 //TODO! Разобраться с линией
                || (params.getRbs0Type().equals("Line") && (params.getRbsPosition0().equals("InFrontOf")) && params.getRbs0State() == 2) //PZ 2 InFrontOf //TODO! Разобраться с линией
                )) {
            // Starts at index 1, so the second RBS must also be in state 2.
            for (int i = 1; i < 255; i++) {
                long currRbsId = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, params.getMa(), params.getStateRec());
                //not used => result 1
                if (currRbsId == 0xffff) {
                    // Match: every RBS from index 1 up to the 0xffff end marker is in state 2.
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, this.getScenarioName(), "");
                }
                long currentRBState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, params.getMa(), params.getStateRec());
                if (currentRBState != 2) { //not zanyat state
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
                }
            }
        }
        // No match, or no end marker before index 255.
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
    }
}
