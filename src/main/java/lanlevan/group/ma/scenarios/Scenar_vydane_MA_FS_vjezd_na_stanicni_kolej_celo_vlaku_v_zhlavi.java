/*
 * Recognises an FS movement authority with a fixed five-part shape, read by index through the
 * shared helper. Index 0 must be a Track in state 2 or 3. Index 1 must be a Point in state 0 or 4
 * and hold the localized RBS id, while the ICV id must equal the id at index 2. Index 2 must then
 * be Track/3, index 3 Point/2 and index 4 Line/2, and every later entry must be Line/2 up to the
 * 0xffff marker, which yields OK_RARE. Any mismatch falls through to the single NOT_FOUND at the
 * end.
 */
package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMaCommon;
import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

/**
 * Сценарий: Vydané MA FS, Odjezd z Ústi nad Orlicí
 */
public class Scenar_vydane_MA_FS_vjezd_na_stanicni_kolej_celo_vlaku_v_zhlavi extends JDMACheckAction {

    public Scenar_vydane_MA_FS_vjezd_na_stanicni_kolej_celo_vlaku_v_zhlavi() {
        super("Scénář – vydané MA FS, Odjezd z Ústi nad Orlicí");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams params) {
        // The ICV test calls the helper directly for index 2 instead of a params getter, so the
        // ICV must sit in the entry at index 2. Example: rbs0 Track/2 and rbs1 Point/0 pass the
        // type tests.
        if (params.getMaTypeVal() == 1     //Вид(тип) МА === FS(1)
                && params.getLocalizedRbsId() != 0xffff //В RBS-ах есть наличие svoi-lok    
                && params.getLocalizedRbsId() == params.getRbs1Id() //svoi lok is second RBS
                && params.getIcvRBSId() != 0xFFFF //ICV not 0xffff
                && params.getIcvRBSId() == JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(2, params.getMa(), params.getStateRec()) //orl
                && ((params.getRbs0Type().equals("Track") && params.getRbs0State() == 3) //di
                || (params.getRbs0Type().equals("Track") && params.getRbs0State() == 2)) //iB
                && ((params.getRbs1Type().equals("Point") && params.getRbs1State() == 4) // 2uh 4
                || (params.getRbs1Type().equals("Point") && params.getRbs1State() == 0)) //u11 0
                ) {
            // Entry 2's id was already matched to the ICV above, so only its type and state decide
            // here.
            String orl = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(2, params.getMa(), params.getStateRec());
            long idOrl = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(2, params.getMa(), params.getStateRec());
            long sorl = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(2, params.getMa(), params.getStateRec());
            if (orl.equals("Track") && (sorl == 3)) {
                // Entry 3 must be a Point in state 2, and no id test is made on it.
                String it = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(3, params.getMa(), params.getStateRec());
                long idit = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(3, params.getMa(), params.getStateRec());
                long sit = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(3, params.getMa(), params.getStateRec());
                if (it.equals("Point") && (sit == 2)) {
                    // The same three locals are reused for entry 4, so from here on they no longer
                    // describe entry 3.
                    idit = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(4, params.getMa(), params.getStateRec());
                    it = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(4, params.getMa(), params.getStateRec());
                    sit = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(4, params.getMa(), params.getStateRec());
                    // Entry 4 must be a Line in state 2 before the tail scan starts.
                    if (it.equals("Line") && sit == 2) {

                        // The tail scan covers indices 5 to 254 and, unlike the other FS checks,
                        // also demands type Line on each entry.
                        for (int i = 5; i < 255; i++) {
                            long currRbsId = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, params.getMa(), params.getStateRec());
                            //not used => result 2
                            if (currRbsId == 0xffff) {
                                // With indices 2 to 4 already matched, a marker at index 5 or
                                // later yields OK_RARE.
                                return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK_RARE, this.getScenarioName(), "");
                            }
                            // Type and state are read only for non-marker entries, and either a
                            // non-Line type or a state other than 2 rejects the MA.
                            String currRBType = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(i, params.getMa(), params.getStateRec());
                            long currentRBStat = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, params.getMa(), params.getStateRec());
                            if (currentRBStat != 2 || !currRBType.equals("Line")) { // the same rasprostraneniya
                                return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
                            }
                        }

                    }
                }
            }
        }

        // Shared exit for every failed nested test and for a tail of 250 Line/2 entries with no
        // marker.
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(), "");
    }
}
