package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMaCommon;
import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

/**
 * Сценарий: Vydané MA FS, čelo vlaku v 1.RBS while IČV v 2. RBS
 */
public class Scenar_vydane_MA_FS_celo_vlaku_v_1_RBS_ICV_v_2_RBS extends JDMACheckAction {

    /**
     * The name passed to super is the scenario name that every result of checkMA carries.
     */
    public Scenar_vydane_MA_FS_celo_vlaku_v_1_RBS_ICV_v_2_RBS() {
        super("Scénář – vydané MA FS, čelo vlaku v\u00a01.RBS, IČV v\u00a02. RBS");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams params) {
        // Matches only an FS MA where the own locomotive is in the first RBS and the IČV is in the
        // second. The first RBS must not be in state 2, and the second must be in the listed
        // type/state pair.
        if (params.getMaTypeVal() == 1     //Вид(тип) МА === FS(1)
                && params.getLocalizedRbsId() != 0xffff //В RBS-ах есть наличие svoi-lok
                && params.getLocalizedRbsId() == params.getRbs0Id() //svoi lok first RBS
                && params.getIcvRBSId() != 0xFFFF //ICV not 0xffff
                && params.getIcvRBSId() == params.getRbs1Id() //ICV is second RBS
                && params.getRbs0State() != 2      //not zanyat
                && ((params.getRbs1Type().equals("TrackWithSignal") && params.getRbs1State() == 1)  //ПУ 1
                || (params.getRbs1Type().equals("Line") && params.getRbs1State() == 3)   //PZ 3
                || (params.getRbs1Type().equals("Point") && params.getRbs1State() == 4)  //PR 4
                || (params.getRbs1Type().equals("Track") && params.getRbs1State() == 3) //UZ 3
                )) {
            // remaining RBS after the second one must all be occupied
            for (int i = 2; i < 255; i++) {
                // Index 2 is the third RBS. Indexes 0 and 1 were already checked through the
                // rbs0/rbs1 getters.
                long currRbsId = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, params.getMa(), params.getStateRec());
                //not used => result 1
                if (currRbsId == 0xffff) {
                    // An id of 0xffff marks the end of the used RBS list. Reaching it means every
                    // RBS from index 2 on was in state 2, so the scenario matches with result 1.
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, this.getScenarioName(), "");
                }
                long currentRBState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, params.getMa(), params.getStateRec());
                if (currentRBState != 2) { //not zanyat state
                    // One RBS past the second that is not in state 2 rejects the scenario at once.
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
                }
            }
        }
        // This is reached when the header conditions fail, or when indexes 2 to 254 are all
        // occupied with no 0xffff end marker.
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
    }
}
