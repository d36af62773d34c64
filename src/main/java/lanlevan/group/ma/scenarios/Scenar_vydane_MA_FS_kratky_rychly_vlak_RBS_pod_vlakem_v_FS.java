package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMaCommon;
import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

/**
 * Сценарий: Vydané MA FS, krátky rýchly vlak, RBS pod vlakem v FS
 */
public class Scenar_vydane_MA_FS_kratky_rychly_vlak_RBS_pod_vlakem_v_FS extends JDMACheckAction {

    public Scenar_vydane_MA_FS_kratky_rychly_vlak_RBS_pod_vlakem_v_FS() {
        super("Scénář – vydané MA FS, krátky rýchly vlak, RBS pod vlakem v FS");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams params) {
        if (params.getMaTypeVal() == 1     //Вид(тип) МА === FS(1)
                && params.getLocalizedRbsId() != 0xffff //В RBS-ах есть наличие svoi-lok
                && params.getLocalizedRbsId() == params.getRbs0Id() //svoi lok is first RBS
                && params.getIcvRBSId() != 0xFFFF //ICV not 0xffff
                && params.getIcvRBSId() == params.getRbs1Id() //ICV is seccond RBS
                && params.getRbs0State() == 2 //zanyat
                && ((params.getRbs1Type().equals("TrackWithSignal") && params.getRbs1State() == 1)  //ПУ1 
                || (params.getRbs1Type().equals("Line") && params.getRbs1State() == 3)   //PZ3
                || (params.getRbs1Type().equals("Point") && params.getRbs1State() == 4)  //PR4
                || (params.getRbs1Type().equals("Track") && params.getRbs1State() == 3) //UZ3
                )) {
            for (int i = 2; i < 255; i++) {
                long currRbsId = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, params.getMa(), params.getStateRec());
                //not used => result 2
                if (currRbsId == 0xffff) {
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK_RARE, this.getScenarioName(), "");
                }
                long currentRBState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, params.getMa(), params.getStateRec());
                if (currentRBState != 2) { //not zanyat state
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
                }
            }
        }
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
    }
}
