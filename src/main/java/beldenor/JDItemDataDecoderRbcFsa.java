/*
 * Turns RBC diagnostic items for state machines and related node types into table text, plus a
 * Graphviz dot graph for state-machine transitions. decode stores the item holder; each getter
 * looks up the item's object id in the config's diag node map and branches on the node's type.
 * getValue reads the raw value as a transition id, an enum id, a sync-event flag or, for message
 * nodes, uses the first data byte. getData returns dot text only for FSA nodes, and getRenderer
 * hands back one shared image renderer.
 */
package beldenor;

import JDGuiFrameworkBase.JDScreenManager;

import enumlist.JDRbcEnum;
import enumlist.JDRbcEnumValue;

import rentadex.JDFsa;

import java.awt.Color;
import java.util.List;

import jdbase.JDBuff;

import jddiagdb4.JDDiagDb4Item;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decodedview.JDDataRenderer;
import jddiagdb4decodedview.JDDefaultItemBehaviorOnlyEnter;

import jddiagdb4decoder.JDIBinDataFilter;
import jddiagdb4decoder.JDIDataForRender;
import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdpacketrenderer.JDGraphwizDotData;
import jdpacketrenderer.JDImageDataRenderer;

import jdswingtools.JDTableCellObject;

import vallerix.JDBeldeNorNode;

public class JDItemDataDecoderRbcFsa implements JDIItemDataDecoder {

    private final static boolean debug = false;

    /**
     * Set only by decode; every getter reads it, so decode must come first.
     */
    JDDiagDb4ItemAndEcHolder item;
    JDRbcDiagCfg diagCfg;
    JDIItemBehavior behaviour;
    JDImageDataRenderer imgRenderer = new JDImageDataRenderer();

    public JDItemDataDecoderRbcFsa(JDRbcDiagCfg cfg, JDScreenManager mng) {
        behaviour = new JDDefaultItemBehaviorOnlyEnter(mng);
        diagCfg = cfg;
    }

    @Override
    public void decode(final JDDiagDb4ItemAndEcHolder item) {
        this.item = item;
    }

    @Override
    public boolean needBinDataFind() {
        return false;
    }

    @Override
    public boolean isAccepted(JDDiagDb4ItemAndEcHolder item, JDIBinDataFilter bfil) {
        return false;
    }

    @Override
    public long getEc() {
        return item.getEc().getEc();
    }

    @Override
    public long getTime() {
        return item.getEc().getTimeInMillis();
    }

    @Override
    public String getType() {
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        if (dec == null) {
            return "unknown decoder 4 id:" + item.getDitem().getObjId();
        }
        String res = dec.getType();
        // Example: type FSA with subtype "Door" gives "FSA::Door"; a null subtype leaves only the
        // type.
        if (dec.getSubType() != null) {
            res = res + "::" + dec.getSubType();
        }
        return res;
    }

    @Override
    public String getName() {
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        JDDiagDb4Item pditem = item.getPrevditem();
        // With a previous item whose node also resolves, the name comes from getPath with that
        // node; otherwise from the full path.
        if (pditem != null) {
            JDBeldeNorNode prevDec = diagCfg.getMapping().getDiagNodesMap().get(pditem.getObjId());
            if (dec != null && prevDec != null) {
                return dec.getPath(prevDec);
            }
        }
        if (dec == null) {
            return "unknown decoder 4 id:" + item.getDitem().getObjId();
        }
        return dec.getFullPath();
    }

    @Override
    public Object getFullName() {
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        if (dec == null) {
            return "unknown decoder 4 id:" + item.getDitem().getObjId();
        }
        return dec.getFullPath();
    }

    @Override
    public Object getValue() {
        long val = item.getDitem().getValue();
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        if (dec == null) {
            return "unknown decoder 4 id:" + item.getDitem().getObjId();
        }
        // For FSA nodes the subtype names the machine in the rentaDex and the raw value is a
        // transition id; both are used without a null check.
        if (dec.getType().equals("FSA")) {
            JDFsa fsa = diagCfg.getRentaDex().getFsa4Name(dec.getSubType());
            JDFsa.JDFsaTransition trans = fsa.getTransition4Id(val);
            return trans.toString();
        }
        if (dec.getType().equals("RJLayerManager")) {
            return new JDTableCellObject(Color.PINK, Color.BLACK, "Run");
        }
        // The node's idFsa points at another node whose name is shown; value 0 gives a magenta
        // "Set [name]", any other value a green "Processing [name]", e.g. 3 on a node named X
        // gives "Processing [X]".
        if (dec.getType().equals("RJStaticSyncEvent")) {
            long idFsa = dec.getIdFsa();
            JDBeldeNorNode decFsa = diagCfg.getMapping().getDiagNodesMap().get(idFsa);
            if (decFsa == null) {
                return new JDTableCellObject(Color.MAGENTA, Color.BLACK, "Set [UNKNOWN_FSA]");
            }
            if (val == 0) {
                return new JDTableCellObject(Color.MAGENTA, Color.BLACK, "Set [" + decFsa.getName() + "]");
            }
            return new JDTableCellObject(Color.GREEN, Color.BLACK, "Processing [" + decFsa.getName() + "]");
        }
        // Input and output messages show the first data byte read as unsigned 8-bit, as plain text
        // with no colour.
        if (dec.getType().equals("RJInputData")) {
            JDBuff b = new JDBuff(item.getDitem().getData());
            int msgId = b.getUI_8_onCurrentPos();
            return "Msg:" + msgId;
        }
        if (dec.getType().equals("RJOutputData")) {
            JDBuff b = new JDBuff(item.getDitem().getData());
            int msgId = b.getUI_8_onCurrentPos();
            return "Msg:" + msgId;
        }
        // The subtype is the enum type name; values are scanned for a matching id, e.g. 7 with no
        // match gives "InvalidValue:7". An unknown enum type falls through to the raw number.
        if (dec.getType().equals("DiagEnum")) {
            JDRbcEnum rbcEnum = diagCfg.getEnumList().getEnum4TypeName(dec.getSubType());
            if (rbcEnum != null) {
                List<JDRbcEnumValue> evals = rbcEnum.getVals();
                for (JDRbcEnumValue eval : evals) {
                    if (eval.getId() == val) {
                        return eval.getName();
                    }
                }
                return "InvalidValue:" + val;
            }
        }
        // Fallback for every other type: the raw value in decimal, e.g. 42 gives "42".
        return "" + val;
    }

    @Override
    public String getNote() {
        return "N/A";
    }

    @Override
    public JDIDataForRender getData() {
        long val = item.getDitem().getValue();
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        if (dec == null) {
            return null;
        }
        if (dec.getType().equals("FSA")) {
            JDFsa fsa = diagCfg.getRentaDex().getFsa4Name(dec.getSubType());
            JDFsa.JDFsaTransition trans = fsa.getTransition4Id(val);
            // Dot text for the whole machine built around this transition's id; every non-FSA node
            // gets null and nothing to render.
            String dotString = fsa.getDotGraph(trans.transitionId);
            return new JDGraphwizDotData(dotString);
        }
        return null;
    }

    @Override
    public JDDataRenderer getRenderer() {
        return imgRenderer;
    }

    @Override
    public JDDataRenderer getNewRenderer() {
        return null;
    }

    @Override
    public JDIItemBehavior getItemBehavior() {
        return behaviour;
    }

    @Override
    public String toString() {
        return "JDItemDataDecoderRbcFsa{" + "item=" + item + '}';
    }

    @Override
    public JDDiagDb4ItemAndEcHolder getItem() {
        return item;
    }

    @Override
    public void closeAll() {

    }

}
