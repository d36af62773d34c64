// Example host: does the part of the diagnostic-database viewer (not here) that loads
// the beldenor plug-in, and no more.
package hostviewer;

import JDGuiFrameworkBase.JDScreenManager;

import beldenor.JDBeldeNor;
import beldenor.JDRbcCfgFilteredTypeTableDs;
import beldenor.JDRbcDiagCfg;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

import jdbase.JDLogWriterStdOut;
import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4EcData;
import jddiagdb4.JDDiagDb4Item;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;
import jddiagdb4.JDDiagDb4SeqData;
import jddiagdb4.JDIDiagDb4Read;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4decoder.JDIDataForRender;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdswingtools.JDTableCellObject;

import mirefen.JDMireFenMap;
import mirefen.JDRbcCurrDecNodeTableDS;

import rbss.JDRbsListCreator;

import vallerix.JDBeldeNorNode;
import vallerix.JDBeldeNorNodeTableDS;
import vallerix.JDRbcCfgTreeDataSource;

/**
 * Walks a database the way the viewer does and prints what the plug-in returns: each row's decoded
 * columns and the panels its actions open, then the configuration's table and tree data sources,
 * then the output of JDRbsListCreator.
 */
public class ViewerExample {

    /**
     * Args: the folder of the ETCS message decoder (stubs/obudecoder) and a database (e.g. made by
     * cyvazo.JDProcessLogFile from the sample log of examples/cfg).
     */
    public static void main(String[] args) throws Exception {
        String obuDir = args[0];
        String dbPath = args[1];
        JDDiagDb4 db = new JDDiagDb4();
        // openDb reports failure by returning false, so the run stops here with exit status 1.
        if (!db.openDb(dbPath)) {
            System.out.println("can't open db:" + dbPath);
            System.exit(1);
        }
        // The configuration is built from the decoder data stored in the database, so only the
        // database and the decoder folder are needed, not the XML configuration folder.
        JDRbcDiagCfg cfg = new JDRbcDiagCfg(db.getDecoders(), dbPath);
        JDScreenManager mng = new JDScreenManager();
        // Panels opened by the row actions are added to mng, which is listed after all rows have
        // been shown.
        JDBeldeNor beldeNor = new JDBeldeNor(cfg, mng, obuDir);

        System.out.println("== rows of " + dbPath + " (first 20 ECs); select, Enter, Alt+Enter on the first row with data of each decoder");
        JDIDiagDb4Read rd = db.getReader();
        // The 20 is the "first 20 ECs" of the heading; the request itself spans the database's
        // first to last EC.
        JDDiagDb4SeqData seq = new JDDiagDb4SeqData(20);
        rd.getSeqData4Interval(rd.getFirstEc(), rd.getLastEc(), seq);
        JDMireFenMap vals = new JDMireFenMap();
        // Every diag node is registered before allValsAdded(); values are set only afterwards,
        // from the rows in the loop below.
        for (JDBeldeNorNode n : cfg.getMapping().getDiagNodesMap().values()) {
            vals.addValue(n, cfg);
        }
        vals.allValsAdded();
        // Holds the decoders whose actions have run: add() returns false for one already present,
        // so each decoder acts only once, on the first row where it has data.
        Set<JDIItemDataDecoder> acted = new HashSet<>();
        for (JDDiagDb4EcData ec : seq.getData()) {
            // the viewer heads each EC with a row of the reserved id 0xFFFFFF
            JDDiagDb4Item prev = new JDDiagDb4Item(-1, 0, 0xFFFFFF, 0, null);
            // The synthetic header row has no previous item; it then becomes the previous item of
            // the EC's first real row.
            showRow(beldeNor, new JDDiagDb4ItemAndEcHolder(ec.getECInfo(), prev, null), acted);
            for (JDDiagDb4Item it : ec.getData()) {
                showRow(beldeNor, new JDDiagDb4ItemAndEcHolder(ec.getECInfo(), it, prev), acted);
                prev = it;
                // Only kind-0 items update the current values shown later by
                // JDRbcCurrDecNodeTableDS; items of other kinds are printed but not stored.
                if (it.getKind() == 0) {
                    vals.setValue(it.getObjId(), it.getValue());
                }
            }
        }
        System.out.println("-- panels opened in the screen manager:");
        for (JPanel p : mng.getPanels()) {
            JDDataRenderer r = (JDDataRenderer) p;
            System.out.println("[" + p.getClass().getSimpleName() + "] " + r.getTitle() + "\n" + r.getData());
        }

        System.out.println("== JDRbcCfgFilteredTypeTableDs");
        JDRbcCfgFilteredTypeTableDs filtered = new JDRbcCfgFilteredTypeTableDs(cfg);
        filtered.setFilter("DiagEnum");
        printTable("filter \"DiagEnum\"", filtered);
        filtered.setFilter("");
        System.out.println("-- empty filter: " + filtered.getRowCount() + " of " + cfg.getMapping().getDiagNodesMap().size() + " nodes");
        JDBeldeNorNodeTableDS nodeDs = new JDBeldeNorNodeTableDS();
        Set<String> shown = new HashSet<>();
        for (JDBeldeNorNode n : cfg.getMapping().getDiagNodesMap().values()) {
            // shown.add() is true only the first time a type is seen, so one node of each of the
            // two types is printed, reusing nodeDs through setNode.
            if ((n.getType().equals("RJStaticSyncEvent") || n.getType().equals("FSA")) && shown.add(n.getType())) {
                nodeDs.setNode(n);
                printTable("JDBeldeNorNodeTableDS " + n.getName(), nodeDs);
            }
        }
        JDRbcCurrDecNodeTableDS curr = new JDRbcCurrDecNodeTableDS(cfg.getRoot(), vals);
        printTable("JDRbcCurrDecNodeTableDS at " + cfg.getRoot().getName(), curr);
        // Descends root, Layer_AbRbcRbs, FSA_LIST, Rbs_1 in turn, matching each name against the
        // "::name" ending of column 0, which must hold a String; when no row matches or enterRow
        // returns false, the level stays and the next name is tried there.
        for (String name : new String[] {"root", "Layer_AbRbcRbs", "FSA_LIST", "Rbs_1"}) {
            for (int row = 0; row < curr.getRowCount(); row++) {
                if (((String) curr.getValueAt(row, 0)).endsWith("::" + name) && curr.enterRow(row)) {
                    printTable("entered row " + row + " (" + name + ")", curr);
                    break;
                }
            }
        }
        int back = curr.goBack();
        printTable("goBack() returned row " + back, curr);
        JDRbcCfgTreeDataSource tree = new JDRbcCfgTreeDataSource(cfg.getRoot(), cfg.getMapping());
        System.out.println("-- JDRbcCfgTreeDataSource");
        printTree(tree, tree.getRoot(), "");

        System.out.println("== JDRbsListCreator");
        // Log output of every kind goes to standard output, so whatever JDRbsListCreator logs
        // while it is constructed is seen; the instance itself is not kept.
        JDLogger.addLogDev(new JDLogWriterStdOut());
        JDLogger.setAll(true);
        new JDRbsListCreator(cfg);
    }

    /**
     * Decodes the row into the decoder for its object id, so the getters below read this row's
     * state. Null data prints as "-" and runs no actions.
     */
    private static void showRow(JDBeldeNor beldeNor, JDDiagDb4ItemAndEcHolder row, Set<JDIItemDataDecoder> acted) {
        JDIItemDataDecoder dec = beldeNor.getItemDecoder(row.getDitem().getObjId());
        dec.decode(row);
        JDIDataForRender data = dec.getData();
        System.out.println("EC:" + dec.getEc() + " id:" + row.getDitem().getObjId() + " | " + cell(dec.getType()) + " | " + cell(dec.getName())
                + " | " + cell(dec.getFullName()) + " | " + cell(dec.getValue()) + " | " + dec.getNote()
                + " | data: " + (data == null ? "-" : oneLine(data.toString())));
        if (data != null && acted.add(dec)) {
            dec.getItemBehavior().onSelectAction(dec, false);
            dec.getItemBehavior().onEnterAction(dec);
            dec.getItemBehavior().onAltEnterAction(dec);
        }
    }

    /**
     * Turns each line break and its surrounding whitespace into "; " and cuts to 150 characters
     * plus "...", e.g. " a \n  b " becomes "a; b".
     */
    private static String oneLine(String s) {
        s = s.trim().replaceAll("\\s*\n\\s*", "; ");
        return s.length() > 150 ? s.substring(0, 150) + "..." : s;
    }

    /**
     * A coloured table cell prints as value {background/foreground}; anything else, null included,
     * goes through String.valueOf.
     */
    private static String cell(Object o) {
        if (!(o instanceof JDTableCellObject c)) {
            return String.valueOf(o);
        }
        return c.getValue() + " {" + colourName(c.getBackground()) + "/" + colourName(c.getForeground()) + "}";
    }

    /**
     * Names a colour by the first public Color constant equal to it; Color has lower- and
     * upper-case constants for the same colours and getFields() has no fixed order, so either
     * spelling may come back. Otherwise it prints #RRGGBB with alpha masked off, e.g. 0xFF336699
     * gives #336699.
     */
    private static String colourName(Color c) {
        try {
            for (Field f : Color.class.getFields()) {
                if (f.getType() == Color.class && f.get(null).equals(c)) {
                    return f.getName();
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return String.format("#%06X", c.getRGB() & 0xFFFFFF);
    }

    /**
     * One line per row, columns joined by " | ", each cell rendered through cell().
     */
    private static void printTable(String title, TableModel m) {
        System.out.println("-- " + title);
        for (int row = 0; row < m.getRowCount(); row++) {
            StringBuilder sb = new StringBuilder("  ");
            for (int col = 0; col < m.getColumnCount(); col++) {
                sb.append(col == 0 ? "" : " | ").append(cell(m.getValueAt(row, col)));
            }
            System.out.println(sb);
        }
    }

    /**
     * Depth first, two more spaces per level; a node that is not a leaf shows its child count in
     * brackets. Every node must be a JDBeldeNorNode.
     */
    private static void printTree(JDRbcCfgTreeDataSource tree, Object node, String indent) {
        System.out.println(indent + ((JDBeldeNorNode) node).getTypeAndName() + (tree.isLeaf(node) ? "" : " (" + tree.getChildCount(node) + ")"));
        for (int i = 0; i < tree.getChildCount(node); i++) {
            printTree(tree, tree.getChild(node, i), indent + "  ");
        }
    }
}
