/*
 * Builds an HTML report of an MA group's state and checks that state against a fixed list of
 * scenarios. action() lists the group's values, either all of them or only the changed ones, and
 * then calls actionCheck(). actionCheck() fills maParams from the group and runs each scenario
 * whose entry condition holds. Each reported result updates the shared statistic table and the
 * report's statistics. The log field is set only while action() runs, so the result helpers that
 * use it must be called from inside action().
 */
package lanlevan.group.ma;

import java.awt.Color;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jddocgen.valuetable.JDDocValueTable;
import jddocgen.valuetable.JDDocValueTableItem;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFenMap;

import lanlevan.JDFindStateRecReport;
import lanlevan.JDStateRecSettings;
import lanlevan.group.JDActionOnChange;
import lanlevan.group.JDGroupOfDiagIdsBase;
import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;
import lanlevan.group.ma.scenarios.Scenar_NoMaTraj;
import lanlevan.group.ma.scenarios.Scenar_VZEOA;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_FSOS;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_FSOS_celo_vlaku_v_2_RBS;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_FS_HOV_probiha_vstup;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_FS_HOV_probiha_vystup;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_FS_celo_vlaku_i_ICV_v_2_RBS;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_FS_celo_vlaku_v_1_RBS_ICV_v_2_RBS;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_FS_celo_vlaku_v_2_RBS_ICV_v_1_RBS;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_FS_celo_vlaku_v_druhe_RBS_ICV_v_2_RBS;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_FS_celo_vlaku_v_prvni_RBS_v_prubehu;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_FS_kratky_rychly_vlak_RBS_pod_vlakem_v_FS;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_FS_vjezd_na_stanicni_kolej_celo_vlaku_v_zhlavi;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_OS_HOV_probiha_vstup;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_OS_HOV_probiha_vystup;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_OS_celo_vlaku_v_druhe_RBS_v_prubehu;
import lanlevan.group.ma.scenarios.Scenar_vydane_MA_OS_celo_vlaku_v_prvni_RBS_v_prubehu;

/**
 * Akce, která zobrazí stav MA skupiny a zkontroluje ji automatizovanými scénáři
 */
public class JDActionOnChangeShowAndCheckMa3 extends JDActionOnChange {

  /**
   * true pokud se zobrazují jen hodnoty skupiny, které se změnily
   */
  private boolean showOnlyChanged;

  /**
   * Reused across calls; actionCheck() refills it from the current group, record and config before
   * any scenario reads it.
   */
  private JDMAParams maParams = new JDMAParams();

  /**
   * Holds the report only for the duration of action() and is reset to null at its end, so
   * addMACheckResult() and addMANoCheckResult() work only within that call.
   */
  private JDFindStateRecReport log;

  /**
   * Label appended when no scenario produced a reportable result.
   */
  private static final String UNUSED = "Unused";

  /**
   * This table is static, so all instances share it. Each constructor call appends its
   * scenario rows again, and clear() empties it.
   */
  private static JDDocValueTable customStatisticTable = new JDDocValueTable("MA Find Statistic");

  /**
   * Scenarios are checked, and their results appended, in this list's order. More than one may
   * match the same state, and each of their results is reported.
   */
  private List<JDMACheckAction> scenarios = new LinkedList<>();

  /**
   * Vytvoří nový příkaz - defaultní nastavení je výpis všech hodnot skupiny
   */
  public JDActionOnChangeShowAndCheckMa3() {
    super();

    // Each block creates one scenario, queues it for checking and adds a zero-count statistic row
    // under its name. Placing the add before or after the row does not matter, since the two are
    // independent.
    Scenar_vydane_MA_FS_celo_vlaku_v_prvni_RBS_v_prubehu sc = new Scenar_vydane_MA_FS_celo_vlaku_v_prvni_RBS_v_prubehu();
    scenarios.add(sc);
    customStatisticTable.add(new JDDocValueTableItem(Color.GREEN, sc.getScenarioName(), 0));

    Scenar_vydane_MA_FS_HOV_probiha_vstup sc2 = new Scenar_vydane_MA_FS_HOV_probiha_vstup();
    scenarios.add(sc2);
    customStatisticTable.add(new JDDocValueTableItem(Color.CYAN, sc2.getScenarioName(), 0));

    Scenar_vydane_MA_FS_HOV_probiha_vystup sc3 = new Scenar_vydane_MA_FS_HOV_probiha_vystup();
    customStatisticTable.add(new JDDocValueTableItem(Color.GREEN, sc3.getScenarioName(), 0));
    scenarios.add(sc3);

    Scenar_vydane_MA_FS_celo_vlaku_v_1_RBS_ICV_v_2_RBS sc4 = new Scenar_vydane_MA_FS_celo_vlaku_v_1_RBS_ICV_v_2_RBS();
    customStatisticTable.add(new JDDocValueTableItem(Color.GREEN, sc4.getScenarioName(), 0));
    scenarios.add(sc4);

    Scenar_vydane_MA_FS_celo_vlaku_v_2_RBS_ICV_v_1_RBS sc5 = new Scenar_vydane_MA_FS_celo_vlaku_v_2_RBS_ICV_v_1_RBS();
    customStatisticTable.add(new JDDocValueTableItem(Color.CYAN, sc5.getScenarioName(), 0));
    scenarios.add(sc5);

    Scenar_vydane_MA_FS_celo_vlaku_v_druhe_RBS_ICV_v_2_RBS sc6 = new Scenar_vydane_MA_FS_celo_vlaku_v_druhe_RBS_ICV_v_2_RBS();
    customStatisticTable.add(new JDDocValueTableItem(Color.GREEN, sc6.getScenarioName(), 0));
    scenarios.add(sc6);

    Scenar_vydane_MA_OS_celo_vlaku_v_prvni_RBS_v_prubehu sc7 = new Scenar_vydane_MA_OS_celo_vlaku_v_prvni_RBS_v_prubehu();
    customStatisticTable.add(new JDDocValueTableItem(Color.GREEN, sc7.getScenarioName(), 0));
    scenarios.add(sc7);

    Scenar_vydane_MA_OS_celo_vlaku_v_druhe_RBS_v_prubehu sc8 = new Scenar_vydane_MA_OS_celo_vlaku_v_druhe_RBS_v_prubehu();
    customStatisticTable.add(new JDDocValueTableItem(Color.GREEN, sc8.getScenarioName(), 0));
    scenarios.add(sc8);

    Scenar_vydane_MA_OS_HOV_probiha_vstup sc9 = new Scenar_vydane_MA_OS_HOV_probiha_vstup();
    customStatisticTable.add(new JDDocValueTableItem(Color.GREEN, sc9.getScenarioName(), 0));
    scenarios.add(sc9);

    Scenar_vydane_MA_OS_HOV_probiha_vystup sc10 = new Scenar_vydane_MA_OS_HOV_probiha_vystup();
    customStatisticTable.add(new JDDocValueTableItem(Color.GREEN, sc10.getScenarioName(), 0));
    scenarios.add(sc10);

    Scenar_vydane_MA_FSOS sc11 = new Scenar_vydane_MA_FSOS();
    customStatisticTable.add(new JDDocValueTableItem(Color.GREEN, sc11.getScenarioName(), 0));
    scenarios.add(sc11);

    Scenar_NoMaTraj sc12 = new Scenar_NoMaTraj();
    customStatisticTable.add(new JDDocValueTableItem(Color.GREEN, sc12.getScenarioName(), 0));
    scenarios.add(sc12);

    Scenar_VZEOA sc13 = new Scenar_VZEOA();
    customStatisticTable.add(new JDDocValueTableItem(Color.GREEN, sc13.getScenarioName(), 0));
    // This scenario gets a second row keyed by its name plus " FAIL". The row is counted only when
    // a result reports that exact string as its scenario, because addMACheckResult() increments by
    // the name the result returns.
    customStatisticTable.add(new JDDocValueTableItem(Color.RED, sc13.getScenarioName() + " FAIL", 0));
    scenarios.add(sc13);

    Scenar_vydane_MA_FS_kratky_rychly_vlak_RBS_pod_vlakem_v_FS scn = new Scenar_vydane_MA_FS_kratky_rychly_vlak_RBS_pod_vlakem_v_FS();
    scenarios.add(scn);
    customStatisticTable.add(new JDDocValueTableItem(Color.CYAN, scn.getScenarioName(), 0));

    Scenar_vydane_MA_FS_vjezd_na_stanicni_kolej_celo_vlaku_v_zhlavi scn1 = new Scenar_vydane_MA_FS_vjezd_na_stanicni_kolej_celo_vlaku_v_zhlavi();
    scenarios.add(scn1);
    customStatisticTable.add(new JDDocValueTableItem(Color.CYAN, scn1.getScenarioName(), 0));

    Scenar_vydane_MA_FS_celo_vlaku_i_ICV_v_2_RBS scn2 = new Scenar_vydane_MA_FS_celo_vlaku_i_ICV_v_2_RBS();
    scenarios.add(scn2);
    customStatisticTable.add(new JDDocValueTableItem(Color.CYAN, scn2.getScenarioName(), 0));

    Scenar_vydane_MA_FSOS_celo_vlaku_v_2_RBS scn3 = new Scenar_vydane_MA_FSOS_celo_vlaku_v_2_RBS();
    scenarios.add(scn3);
    customStatisticTable.add(new JDDocValueTableItem(Color.CYAN, scn3.getScenarioName(), 0));

  }

  /**
   * Vytvoří novou instanci, která může omezit výpis jen na hodnoty, které se změnily
   *
   * @param showOnlyChanged true pokud mají být zobrazeny jen hodnoty skupiny, které se změnily
   */
  public JDActionOnChangeShowAndCheckMa3(boolean showOnlyChanged) {
    // Delegates first so the scenario list and statistic rows exist before the flag is set.
    this();
    this.showOnlyChanged = showOnlyChanged;

  }

  /**
   * Renders the group's values as an HTML list under an "MA State" heading, then appends the
   * scenario check. The whole content is written to the report as one white event. Always returns
   * true.
   */
  @Override
  public boolean action(JDRbcDiagCfg diagCfg, long ec, long time, JDMireFenMap stateRec, JDGroupOfDiagIdsBase diagIdGroup, Set<Long> changedIds, JDFindStateRecReport log) {
    this.log = log;
    String groupName = diagIdGroup.getGroupName();
    String groupContent = "<h1>MA State:</h1>";

    groupContent = groupContent + "<ul>";
    {

      // When false, every id of the group is listed in group order. Otherwise only the ids in
      // changedIds are listed, so an empty set yields an empty list.
      if (showOnlyChanged == false) {
        // vypisuji vsechny hodnoty skupiny
        List<Long> idsInGroup = diagIdGroup.getIdsInGroupStatic();

        for (Long l : idsInGroup) {
          // Unboxing here means a null entry in the group's id list would throw.
          long diagId = l;
          String valAsString = JDActionOnChangeShowAndCheckMaCommon.getItemValueAsHtmlString(diagIdGroup, stateRec, diagId, changedIds);
          groupContent += valAsString;
        }

      } else {
        // vypisuji jen hodnoty, které se změnily
        Collection<Long> idsInGroup = changedIds;

        for (Long diagId : idsInGroup) {
          String valAsString = JDActionOnChangeShowAndCheckMaCommon.getItemValueAsHtmlString(diagIdGroup, stateRec, diagId, changedIds);
          groupContent += valAsString;
        }
      }

    }

    groupContent += "</ul>";
    groupContent += "<h1>MA check:</h1>";

    // The check output follows the state list, so both end up in the same event content.
    groupContent = actionCheck(diagCfg, ec, time, stateRec, diagIdGroup, changedIds, log, groupContent);

    log.addEventWithContentAndColor(ec, time, groupName, groupContent, Color.WHITE);
    // The content end is added right after the event, and the log reference is then dropped so it
    // is not kept between calls.
    log.addEventContentEnd();
    this.log = null;
    return true;
  }

  public boolean isShowOnlyChanged() {
    return showOnlyChanged;
  }

  public void setShowOnlyChanged(boolean showOnlyChanged) {
    this.showOnlyChanged = showOnlyChanged;
  }

  /**
   * Groups that are not JDGroupOfDiagIdsMA2 get the content back unchanged, with no statistics
   * touched.
   */
  private String actionCheck(JDRbcDiagCfg diagCfg, long ec, long time, JDMireFenMap stateRec, JDGroupOfDiagIdsBase diagIdGroup, Set<Long> changedIds, JDFindStateRecReport log, String groupContent) {
    String res;
    res = groupContent;

    if (diagIdGroup instanceof JDGroupOfDiagIdsMA2) {
      JDGroupOfDiagIdsMA2 ma = (JDGroupOfDiagIdsMA2) diagIdGroup;
      maParams.initialize(ma, stateRec, diagCfg);

      // projdu vsechny scenare a zkontroluji ty, jejichz vstupni podminka je splnena
      int checked = 0;
      for (JDMACheckAction check : scenarios) {
        // The entry condition filters the scenarios first; checkMA() runs only for those that
        // accept the current parameters.
        if (check.checkScenarioEnterCondition(maParams)) {
          JDMAScenarioFindResult checkMAResult = check.checkMA(maParams);
          // scenar probehnul s nejakym vysledkem; zobrazim vysledek

          if (checkMAResult.getResultType() != JDMAScenarioFindResult.NOT_FOUND) {
            // Only results other than NOT_FOUND count. For example, if three scenarios enter but
            // one returns NOT_FOUND, checked becomes 2 and two results are appended.
            checked++;
            res = addMACheckResult(checkMAResult, res);
          }

        }
      }
      // When no scenario reported anything, the state is marked Unused and the parameter dump is
      // appended so the unmatched case can be inspected.
      if (checked == 0) {
        res = addMANoCheckResult(res);
        res += "</br>";
        res += maParams.toString();
      }
    }

    return res;
  }

  /**
   * Zaregistruje tabulku statistik scénářů v reportu.
   */
  @Override
  public void initialize(JDFindStateRecReport report, JDStateRecSettings settings) {
    // Every instance registers the same static table, so counts from all instances land in one set
    // of rows.
    report.addCustomStatisticTable(customStatisticTable);
  }

  /**
   * Maps the result type to a colour and a statistics counter: OK is green and counted as found,
   * OK_RARE is blue and counted as found rare, FAIL is red and counted as failed. Each of these
   * also increments the scenario's table row. Any other type appends nothing and changes no
   * counter, even though actionCheck() has already counted it as checked.
   */
  private String addMACheckResult(JDMAScenarioFindResult checkMAResult, String res) {
    String scenario = checkMAResult.getScenario();
    if (checkMAResult.getResultType() == JDMAScenarioFindResult.OK) {
      customStatisticTable.inc(scenario);
      log.getStats().addFound();
      res += "<h3><span style='color:green'>" + scenario + " OK " + "</span></h3>";
    } else {
      if (checkMAResult.getResultType() == JDMAScenarioFindResult.OK_RARE) {
        customStatisticTable.inc(scenario);
        log.getStats().addFoundRare();

        res += "<h3><span style='color:blue'>" + scenario + " OK " + "</span></h3>";
      } else {
        if (checkMAResult.getResultType() == JDMAScenarioFindResult.FAIL) {
          customStatisticTable.inc(scenario);
          log.getStats().addFailed();
          res += "<h3><span style='color:red'>" + scenario + " FAIL " + "</span></h3>";
        }
      }
    }

    return res;
  }

  /**
   * Counts one unused state in the report statistics and appends the orange label; it is called at
   * most once per check.
   */
  private String addMANoCheckResult(String res) {
    log.getStats().addUnused();
    res += "<h3><span style='color:orange'> " + UNUSED + " </span></h3>";
    return res;
  }

  /**
   * Empties the shared table for all instances. The row definitions are re-created only when a new
   * instance is constructed.
   */
  public static void clear(){
    // Row definitions are added only by the constructor, so after clearing, an existing instance
    // has no rows left to increment until a new instance is constructed.
    customStatisticTable.clear();
  }
}
