package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMaCommon;
import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

/**
 * Сценарий: Vydané MA FS, čelo vlaku v druhé RBS v průběhu
 */
public class Scenar_vydane_MA_FS_celo_vlaku_v_druhe_RBS_v_prubehu extends JDMACheckAction {

    public Scenar_vydane_MA_FS_celo_vlaku_v_druhe_RBS_v_prubehu() {
        super("Scénář – vydané MA FS, čelo vlaku v\u00a0druhé RBS v\u00a0průběhu");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams params) {
        // Unlike the variant that also ties the ICV to the second RBS, a Track first entry in
        // state 2 fails here, since only 1 and 3 are accepted. Example: rbs0 Track/3 plus rbs1
        // TrackWithSignal/1 passes.
        if (params.getMaTypeVal() == 1     //Вид(тип) МА === FS(1)
                && params.getLocalizedRbsId() != 0xffff //В RBS-ах есть наличие svoi-lok
                && params.getLocalizedRbsId() == params.getRbs1Id() //svoi lok CONTAINED in second RBS
                && ((params.getRbs0Type().equals("Track") && (params.getRbs0State() == 3 || params.getRbs0State() == 1))  //УЗ  3 UZ   1 MN 
                || (params.getRbs0Type().equals("TrackWithSignal") && (params.getRbs0State() == 1 || params.getRbs0State() == 2)) //ПУ
                || (params.getRbs0Type().equals("Line") && (params.getRbs0State() == 3 || params.getRbs0State() == 2)) //PZ 3 2  //TODO! Разобраться с линией
                || (params.getRbs0Type().equals("Point") && (params.getRbs0State() == 4 || params.getRbs0State() == 0)) //PR 4 0
                )
                && ((params.getRbs1Type().equals("TrackWithSignal") && params.getRbs1State() == 1) //ПУ 1
                || (params.getRbs1Type().equals("Line") && params.getRbs1State() == 3)   //PZ 3
                || (params.getRbs1Type().equals("Point") && params.getRbs1State() == 4)  //PR 4
                || (params.getRbs1Type().equals("Track") && params.getRbs1State() == 3) //UZ 3
                )) {
            // The scan tries indices 2 through 254 and stops at the first return.
            for (int i = 2; i < 255; i++) {
                long currRbsId = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, params.getMa(), params.getStateRec());
                //not used => result 1
                if (currRbsId == 0xffff) {
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, this.getScenarioName(), "");
                }
                // An entry with a real id but any state other than 2 gives NOT_FOUND, even if
                // later entries would match.
                long currentRBState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, params.getMa(), params.getStateRec());
                if (currentRBState != 2) { //not zanyat state
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
                }
            }
        }
        // Returned when the header test fails or when 253 entries in state 2 are found with no
        // marker.
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
    }
}
