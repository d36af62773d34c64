/*
 * Builds state records through TstDb and checks the search rules on them directly, without the
 * search thread. Value checks are combined with AND and OR, with and without an HTML log. An event
 * part is started, run over several ECs and ended through the unknown-value finder. The last two
 * tests load the sample scenario, take its second group, and populate it from the configuration
 * and the scenario's RBS list. They then feed it records built by maRec and read the counts from
 * the report statistics.
 */
package lanlevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jddiagdb4.JDDiagDb4Item;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFenMap;

import lanlevan.group.JDGroupOfDiagIdsBase;
import lanlevan.group.JDStateRecScenarioIdGroupAction;
import lanlevan.group.ma.JDActionOnChangeShowAndCheckMa;
import lanlevan.group.ma.JDActionOnChangeShowAndCheckMa3;
import lanlevan.scn.JDCheckLogNodeRoot;
import lanlevan.scn.JDCheckTypeLogOpAnd;
import lanlevan.scn.JDCheckTypeLogOpOr;
import lanlevan.scn.JDCheckTypeValueEq;
import lanlevan.scn.JDCheckTypeValueNotEq;
import lanlevan.scn.JDRbsMap;
import lanlevan.scn.JDStateRecScenario;
import lanlevan.scn.JDStateRecScenarioPart;
import lanlevan.scn.JDStateRecScenarioVal;

/**
 * The rules the search rests on: value checks, start events with their continuous checks, and the
 * MA scenarios the report counts.
 */
class JDFindInStateRecTest {

    @Test
    void checkTypesCompareTheStateRecord() {
        // The record holds 1081=1 and 1082=2, so eq (1081 equal to 1) holds and neq (1082 not
        // equal to 2) fails. As a result, AND of the two fails and OR holds.
        JDMireFenMap rec = TstDb.stateRecMap(TstDb.cfg(), Map.of(1081L, 1L, 1082L, 2L));
        JDStateRecScenarioVal eq = new JDStateRecScenarioVal(1081, "run", new JDCheckTypeValueEq(1, "yes"));
        JDStateRecScenarioVal neq = new JDStateRecScenarioVal(1082, "trains", new JDCheckTypeValueNotEq(2, "two"));
        JDCheckTypeLogOpAnd and = new JDCheckTypeLogOpAnd();
        JDCheckTypeLogOpOr or = new JDCheckTypeLogOpOr();
        and.getCheckVal().add(eq);
        and.getCheckVal().add(neq);
        or.getCheckVal().add(eq);
        or.getCheckVal().add(neq);
        assertTrue(eq.check(rec));
        assertFalse(neq.check(rec));
        assertFalse(and.check(0, rec));
        assertTrue(or.check(0, rec));
        // Wrapped in scenario values, the same AND and OR log each step under one root. The HTML
        // shows FAIL in red and OK in green per operator, and writes the not-equal line as
        // "2!=!2".
        JDCheckLogNodeRoot log = new JDCheckLogNodeRoot();
        assertFalse(new JDStateRecScenarioVal(0, "a", and).check(rec, log.getRoot()));
        assertTrue(new JDStateRecScenarioVal(0, "o", or).check(rec, log.getRoot()));
        String html = log.getValueAsHtmlString();
        assertTrue(html.contains("AND:</b></u><span style='color:red'>FAIL") && html.contains("OR:</b></u><span style='color:green'>OK")
                && html.contains("run::yes:</b></u><span style='color:green'>(EQUAL)1==1")
                && html.contains("trains::two:</b></u><span style='color:red'>(NEQUAL) 2!=!2"), html);
        // an empty AND holds in the plain check and fails in the logged one
        assertTrue(new JDCheckTypeLogOpAnd().check(0, rec));
        assertFalse(new JDCheckTypeLogOpAnd().check(0, "", rec, log.getRoot()));
        // an invalid value passes neither equal nor not equal
        rec.invalidateAll();
        // 1082 was 2, not 5, so only the invalid state can make this not-equal check fail.
        assertFalse(eq.check(rec) || new JDStateRecScenarioVal(1082, "t", new JDCheckTypeValueNotEq(5, "")).check(rec));
        // a full record after the invalidation makes it valid, and the next invalidation (an overflow) undoes that
        rec.setStateRec(TstDb.stateRecMap(TstDb.cfg(), Map.of()).getStateRec());
        assertTrue(rec.isValid());
        rec.invalidateAll();
        assertFalse(rec.isValid());
    }

    @Test
    void startEventStartsContinuousCheckThatAnUnknownValueEnds(@TempDir Path tmp) throws Exception {
        JDRbcDiagCfg cfg = TstDb.cfg();
        // The continuous check below tests 1081 equal to 1, so the record starts with that value.
        JDMireFenMap rec = TstDb.stateRecMap(cfg, Map.of(1081L, 1L));
        JDStateRecScenarioPart part = new JDStateRecScenarioPart(new JDStateRecScenarioVal(1012, "KU", new JDCheckTypeValueEq(1, "occ")));
        part.getContinuousChecks().add(new JDStateRecScenarioVal(1081, "run", new JDCheckTypeValueEq(1, "yes")));
        JDStateRecSettings settings = new JDStateRecSettings();
        settings.setShowAllResult(true);
        JDFindStateRecReport report = new JDFindStateRecReport(tmp.toString());
        report.startAddingDataSection();
        JDLanleVanEvProcessor proc = new JDLanleVanEvProcessor();
        // The triggering value goes into the record before find, which receives both the item (id
        // 1012, value 1) and the record.
        rec.setValue(1012, 1);
        new JDFindInStateRecScnPart(part).find(1, 0, new JDDiagDb4Item(0, 0, 1012, 1, null), rec, cfg, report, settings, proc);
        // The matching start event leaves one active finder on proc, which carries the continuous
        // check.
        assertEquals(1, proc.getActiveFinders().size());
        // ECs 1 to 3 pass with 1081=1. At EC 4 the value is set to 0 before the check, so that
        // check fails once.
        for (long ec = 1; ec <= 4; ec++) {
            if (ec == 4) {
                rec.setValue(1081, 0);
            }
            proc.getActiveFinders().get(0).check(ec, 0, rec, cfg, report, settings);
        }
        // 1012=2 matches no start value of the part. Passed to the unknown-value finder, it is
        // reported and the active finder is removed.
        rec.setValue(1012, 2);
        new JDFindInStateRecUnknwnVal(part).find(5, 0, new JDDiagDb4Item(1, 0, 1012, 2, null), rec, cfg, report, settings, proc);
        assertTrue(proc.getActiveFinders().isEmpty());
        JDFindStateRecReportStats st = report.getStats();
        // One start event found and one continuous check failed at EC 4, with one more counted as
        // unused; the report then gives a check count of 3.
        assertEquals("1 1 1", st.getFound() + " " + st.getFailed() + " " + st.getUnused());
        report.generateReport();
        String r = Files.readString(tmp.resolve("report.html"));
        assertTrue(r.contains("Event KU:occ OK") && r.contains("Event Continuous check KU:occ Failed")
                && r.contains("Event Continuous check END KU:occ END") && r.contains("<h2>Check count:</h2>3")
                && r.contains("KU unknown Value Found:2"), r);
    }

    @Test
    void maScenarioOutcomesAreCounted(@TempDir Path tmp) throws Exception {
        JDRbcDiagCfg cfg = TstDb.cfg();
        JDStateRecScenario scn = JDStateRecScenario.loadObjectTree(JDLanleVanTest.SCN);
        // The group is populated from the configuration and an RBS map of the scenario's
        // declarations. Only after that is its action initialized with the report.
        JDStateRecScenarioIdGroupAction ma = scn.getGroups().get(1);
        JDFindStateRecReport report = new JDFindStateRecReport(tmp.toString());
        // an action made with the flag runs the same scenarios; it checks the second MA below
        JDActionOnChangeShowAndCheckMa3 flagged = new JDActionOnChangeShowAndCheckMa3(false);
        // clear resets what the MA3 class holds statically, so nothing from earlier runs in the
        // same JVM is counted.
        JDActionOnChangeShowAndCheckMa3.clear();
        ma.getDiagIdGroup().populate(cfg, new JDRbsMap(scn.getRbsdecs()));
        ma.getAction().initialize(report, new JDStateRecSettings());
        report.startAddingDataSection();
        // MA type 1042, localized RBS 1024, ICV 1052, first RBS of the MA 1044, states of Rbs_1 1033 and Rbs_2 1036, EOA 1034
        long[][] mas = {{1042, 0}, {1042, 1, 1044, 102, 1036, 3}, {1042, 1, 1024, 101, 1052, 101, 1044, 101, 1033, 3, 1034, 0}, {1042, 2, 1024, 999, 1044, 999}};
        // One action call per row, each on a record that maRec lays over INIT.
        for (long[] m : mas) {
            (m == mas[1] ? flagged : ma.getAction()).action(cfg, 1, 0, maRec(cfg, m), ma.getDiagIdGroup(), Set.of(), report);
        }
        JDFindStateRecReportStats st = report.getStats();
        // Across the four rows the report counts two found, one rare, one failed and one unused.
        // The HTML then gives 1 for each named scenario row and 0 for the plain VZEOA row.
        assertEquals("2 1 1 1", st.getFound() + " " + st.getFoundRare() + " " + st.getFailed() + " " + st.getUnused());
        report.generateReport();
        String r = Files.readString(tmp.resolve("report.html"));
        assertTrue(r.contains("NoMaTraj - nevydan\u00e9 MA</td><td>1<") && r.contains("MA FS, HOV, prob\u00edh\u00e1 vstup</td><td>1<")
                && r.contains("v\u00a0prvn\u00ed RBS v pr\u016fb\u011bhu</td><td>1<") && r.contains("VZEOA FAIL</td><td>1<")
                && r.contains("Sc\u00e9n\u00e1\u0159 \u2013 VZEOA</td><td>0<") && r.contains("Unused"), r);
    }

    /** The first MA check action checks each later row of an OS MA; an FS MA whose first RBS the RBS list lacks fails. */
    @Test
    void firstMaCheckActionFailsWrongRows(@TempDir Path tmp) throws Exception {
        JDRbcDiagCfg cfg = TstDb.cfg();
        JDStateRecScenario scn = JDStateRecScenario.loadObjectTree(JDLanleVanTest.SCN);
        JDGroupOfDiagIdsBase ma = scn.getGroups().get(1).getDiagIdGroup();
        ma.populate(cfg, new JDRbsMap(scn.getRbsdecs()));
        JDFindStateRecReport report = new JDFindStateRecReport(tmp.toString());
        // This action is built with false, like the flagged one above. Both records must end as
        // failures and none as found.
        JDActionOnChangeShowAndCheckMa action = new JDActionOnChangeShowAndCheckMa(false);
        // OS localized in Rbs_2, a Line in MaOsPss, then Rbs_1 in NoMaPss; FS with RBS id 999 first
        for (long[] m : new long[][] {{1042, 2, 1024, 102, 1044, 102, 1036, 3, 1045, 101, 1033, 0}, {1042, 1, 1044, 999}}) {
            action.action(cfg, 1, 0, maRec(cfg, m), ma, Set.of(), report);
        }
        JDFindStateRecReportStats st = report.getStats();
        assertEquals("0 2", st.getFound() + " " + st.getFailed());
    }

    /** The state record of JDLanleVanTest.INIT with the id, value pairs of m set. */
    private static JDMireFenMap maRec(JDRbcDiagCfg cfg, long[] m) {
        Map<Long, Long> vals = new HashMap<>(JDLanleVanTest.INIT);
        for (int i = 0; i < m.length; i += 2) {
            vals.put(m[i], m[i + 1]);
        }
        return TstDb.stateRecMap(cfg, vals);
    }
}
