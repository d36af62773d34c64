/*
 * Recognises one FS movement authority pattern. The localized RBS id must match the second RBS and
 * the ICV must match the first. The first RBS's type and state must form one of the four listed
 * pairs. If that header test passes, checkMA walks the MA entries through the shared helper class
 * until it meets the 0xffff marker and reports OK_RARE. Any entry not in state 2 before the
 * marker, or no marker found within the scan, yields NOT_FOUND.
 */
package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMaCommon;
import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

/**
 * Сценарий: Vydané MA FS, čelo vlaku v 2. RBS while IČV в 1. RBS
 */
public class Scenar_vydane_MA_FS_celo_vlaku_v_2_RBS_ICV_v_1_RBS extends JDMACheckAction {

    public Scenar_vydane_MA_FS_celo_vlaku_v_2_RBS_ICV_v_1_RBS() {
        super("Scénář – vydané MA FS, čelo vlaku v\u00a02.RBS, IČV v\u00a01. RBS");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams params) {
        // The && chain stops at the first false test, and the ICV here is compared with the first
        // RBS id rather than the second. Example: rbs0 "Point" in state 4 passes, while "Point" in
        // state 3 drops straight to NOT_FOUND.
        if (params.getMaTypeVal() == 1     //Вид(тип) МА === FS(1)
                && params.getLocalizedRbsId() != 0xffff //В RBS-ах есть наличие svoi-lok
                && params.getLocalizedRbsId() == params.getRbs1Id() //svoi lok second RBS
                && params.getIcvRBSId() != 0xFFFF //ICV not 0xffff
                && params.getIcvRBSId() == params.getRbs0Id()
                && ((params.getRbs0Type().equals("Track") && params.getRbs0State() == 3) || // УЗ - 3
                (params.getRbs0Type().equals("TrackWithSignal") && params.getRbs0State() == 1) || //ПУ - 1 
                (params.getRbs0Type().equals("Line") && params.getRbs0State() == 3) || //ПЗ - 3
                (params.getRbs0Type().equals("Point") && params.getRbs0State() == 4) //ПР - 4 
                )) {
            // Scanning starts at index 1, so the entry at that index must itself be in state 2
            // unless it is already the 0xffff marker. At most indices 1 to 254 are tried.
            for (int i = 1; i < 255; i++) {
                long currRbsId = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, params.getMa(), params.getStateRec());
                //not used => result 2
                if (currRbsId == 0xffff) {
                    // Reaching the marker with every earlier scanned entry in state 2 is the only
                    // path that reports a match, and it is flagged OK_RARE.
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK_RARE, this.getScenarioName(), "");
                }
                // State is read only after the id test, so the marker entry itself is never
                // state-checked.
                long currentRBState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, params.getMa(), params.getStateRec());
                if (currentRBState != 2) { //not zanyat state
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
                }
            }
        }
        // Returned when the header test fails or when 254 entries pass without a marker.
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
    }
}
