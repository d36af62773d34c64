package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMaCommon;
import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

/**
 * Сценарий: Vydané MA FS, čelo vlaku i IČV v druhé RBS(je obsazena )
 */
public class Scenar_vydane_MA_FS_celo_vlaku_v_druhe_RBS_ICV_v_2_RBS extends JDMACheckAction {

    public Scenar_vydane_MA_FS_celo_vlaku_v_druhe_RBS_ICV_v_2_RBS() {
        super("Scénář – Vydané MA FS, čelo vlaku i IČV v druhé RBS (je obsazena )");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams params) {
        // Each type test calls equals on the returned string, so a type outside the four literals
        // rejects the scenario. Example: rbs0 "Track" in state 2 with rbs1 "Point" in state 4
        // passes this part.
        if (params.getMaTypeVal() == 1     //Вид(тип) МА === FS(1)
                && params.getLocalizedRbsId() != 0xffff //В RBS-ах есть наличие svoi-lok
                && params.getLocalizedRbsId() == params.getRbs1Id() //svoi lok second RBS
                && params.getIcvRBSId() != 0xFFFF //ICV not 0xffff
                && params.getIcvRBSId() == params.getRbs1Id()//ICV is seccond RBS
                && ((params.getRbs0Type().equals("Track") && (params.getRbs0State() == 2 || params.getRbs0State() == 3 || params.getRbs0State() == 1))  //UZ 2 3 1 )
                || (params.getRbs0Type().equals("TrackWithSignal") && (params.getRbs0State() == 1 || params.getRbs0State() == 2)) //ПУ
                || (params.getRbs0Type().equals("Line") && (params.getRbs0State() == 3 || params.getRbs0State() == 2)) //PZ 3 2 //TODO! Разобраться с линией
                || (params.getRbs0Type().equals("Point") && (params.getRbs0State() == 4 || params.getRbs0State() == 0)) //PR 4 0
                )
                && ((params.getRbs1Type().equals("Track") && params.getRbs1State() == 3)  //UZ 3
                || (params.getRbs1Type().equals("TrackWithSignal") && params.getRbs1State() == 1)  //ПУ 1
                || (params.getRbs1Type().equals("Line") && params.getRbs1State() == 3) //PZ 3
                || (params.getRbs1Type().equals("Point") && params.getRbs1State() == 4) //PR 4
                )) {
            // Index 2 is the first entry after the two already tested, and the loop tries indices
            // 2 to 254.
            for (int i = 2; i < 255; i++) {
                long currRbsId = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, params.getMa(), params.getStateRec());
                //not used => result 1
                if (currRbsId == 0xffff) {
                    // If index 2 already returns the marker, no further entry is checked and the
                    // result is OK.
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, this.getScenarioName(), "");
                }
                // An entry with a real id but any state other than 2 ends the check at once,
                // whatever later entries hold.
                long currentRBState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, params.getMa(), params.getStateRec());
                if (currentRBState != 2) { //not zanyat state
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
                }
            }
        }
        // Also the result when indices 2 to 254 are all in state 2 and no marker appears.
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
    }
}
