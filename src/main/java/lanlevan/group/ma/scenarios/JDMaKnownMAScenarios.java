/*
 * Registry of the known MA scenarios, holding one JDDocValueTable per scenario name. Each table
 * has an OK item (green, value 0) and a FAIL item (red, value 1). The Scenar_ int constants are
 * positions in scenarioNames and therefore also the keys of scnMap, so constant n must match the
 * nth name. clear calls clear on each table and keeps the map's keys.
 */
package lanlevan.group.ma.scenarios;

import java.awt.Color;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import jddocgen.valuetable.JDDocValueTable;
import jddocgen.valuetable.JDDocValueTableItem;

public class JDMaKnownMAScenarios {

    /**
     * The values run from 0 to 15 without gaps. They must stay equal to the positions in
     * scenarioNames, because the constructor keys each table by its array index.
     */
    public static int Scenar_UNKNOWN = 0;

    public static int Scenar_vydane_MA_FS_celo_vlaku_v_prvni_RBS_v_prubehu = 1;
    public static int Scenar_vydane_MA_FS_celo_vlaku_v_druhe_RBS_v_prubehu = 2;
    public static int Scenar_vydane_MA_FS_HOV_probihá_vstup = 3;
    public static int Scenar_vydane_MA_FS_HOV_probihá_vystup = 4;
    public static int Scenar_vydane_MA_FS_celo_vlaku_v_1_RBS_ICV_v_2_RBS = 5;
    public static int Scenar_vydane_MA_FS_celo_vlaku_v_2_RBS_ICV_v_1_RBS = 6;

    public static int Scenar_vydane_MA_OS_celo_vlaku_v_prvni_RBS_v_prubehu = 7;
    public static int Scenar_vydane_MA_OS_celo_vlaku_v_druhe_RBS_v_prubehu = 8;
    public static int Scenar_vydane_MA_OS_HOV_probiha_vstup = 9;
    public static int Scenar_vydane_MA_OS_HOV_probiha_vystup = 10;

    public static int Scenar_vydane_MA_FSOS = 11;
    public static int Scenar_vydane_MA_FSOS_HOV_probiha_vstup = 12;
    public static int Scenar_vydane_MA_FSOS_HOV_probiha_vystup = 13;

    public static int Scenar_VZEOA = 14;

    /**
     * Its name is the last array entry. A new scenario needs a constant equal to the next index
     * and a name appended at that same position.
     */
    public static int Scenar_vydane_MAFS_celo_vlaku_v_druhe_RBS_ICV_v_2_RBS = 15;

    /**
     * Display names, used as table titles, in the order of the constants; index 0 is the unknown
     * case.
     */
    private static String[] scenarioNames = new String[]{
            "scenar_UNKNOWN",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA FS, \u010delo vlaku v\u00a0prvn\u00ed RBS v pr\u016fb\u011bhu",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA FS, \u010delo vlaku v\u00a0druh\u00e9 RBS v\u00a0pr\u016fb\u011bhu",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA FS, HOV, prob\u00edh\u00e1 vstup",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA FS, HOV, prob\u00edh\u00e1 v\u00fdstup",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA FS, \u010delo vlaku v\u00a01.RBS, I\u010cV v\u00a02. RBS",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA FS, \u010delo vlaku v\u00a02.RBS, I\u010cV v\u00a01. RBS",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA OS, \u010delo vlaku v\u00a0prvn\u00ed RBS v pr\u016fb\u011bhu",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA OS, \u010delo vlaku v\u00a0druh\u00e9 RBS v\u00a0pr\u016fb\u011bhu",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA OS, HOV, prob\u00edh\u00e1 vstup",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA OS, HOV, prob\u00edh\u00e1 v\u00fdstup",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA FSOS",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA FSOS, HOV, prob\u00edh\u00e1 vstup",
            "Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA FSOS, HOV, prob\u00edh\u00e1 v\u00fdstup",
            "Sc\u00e9n\u00e1\u0159 \u2013 VZEOA",
            "Sc\u00e9n\u00e1\u0159 \u2013 Vydan\u00e9 MA FS, \u010delo vlaku v druh\u00e9 RBS v p\u0159\u016fb\u011bhu, I\u010cV v 2.RBS"
    };
    /**
     * LinkedHashMap keeps insertion order, so iterating it yields the tables in scenario-number
     * order, 0 to 15.
     */
    private Map<Integer, JDDocValueTable> scnMap = new LinkedHashMap<>();

    public JDMaKnownMAScenarios() {
        // Every scenario table gets the same two rows, OK with value 0 and FAIL with value 1, so a
        // scenario result maps onto one of these rows.
        for (int i = 0; i < scenarioNames.length; i++) {
            String scenarioName = scenarioNames[i];
            JDDocValueTable table = new JDDocValueTable(scenarioName);
            table.add(new JDDocValueTableItem(Color.GREEN, "OK", 0));
            table.add(new JDDocValueTableItem(Color.RED, "FAIL", 1));
            scnMap.put(i, table);
        }
    }

    public void clear() {
        Collection<JDDocValueTable> values = scnMap.values();
        for (JDDocValueTable value : values) {
            value.clear();
        }
    }

    /**
     * Looks up the table for scntype; a scntype outside 0–15 gets null from the map.
     */
    public void inc(int scntype, int scnResult) {
        JDDocValueTable get = scnMap.get(scntype);
    }


}
