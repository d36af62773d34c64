/*
 * Turns one RBC diagnostic item carrying message data into table cells and renderable XML. decode
 * only stores the item holder, and every getter then looks up the item's object id in the config's
 * diag node map and builds its result from that node, so decode must run before any getter.
 * getValue colours the cell by node type and subtype and labels it with a primitive name and the
 * first data byte. getData sends the packet bytes as hex text to an external decoder program and
 * wraps its XML reply for the XML renderer. The item behaviour gets the database's directory as
 * its save path and no position setter.
 */
package beldenor;

import JDGuiFrameworkBase.JDScreenManager;

import java.awt.Color;

import jdbase.JDAssert;
import jdbase.JDBuff;
import jdbase.JDExecCmdWithTimeout;
import jdbase.JDFilePath;

import jddiagdb4.JDDiagDb4Item;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4decoder.JDIBinDataFilter;
import jddiagdb4decoder.JDIDataForRender;
import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdpacketrenderer.JDXmlData;
import jdpacketrenderer.JDXmlDataRenderer;

import jdswingtools.JDTableCellObject;

import vallerix.JDBeldeNorNode;

class JDItemDataDecoderRbcData implements JDIItemDataDecoder {

    private final JDRbcDiagCfg diagCfg;
    private final JDIItemBehavior behaviour;
    private final String cfgObuDecoderDir;
    /**
     * Set only by decode; until then it is null and every getter that reads it throws.
     */
    private JDDiagDb4ItemAndEcHolder item;
    JDXmlDataRenderer pcktDataRenderer = new JDXmlDataRenderer();

    public JDItemDataDecoderRbcData(JDRbcDiagCfg cfg, JDScreenManager mng, String cfgObuDecoderDir) {
        this.cfgObuDecoderDir = cfgObuDecoderDir;
        String path = JDFilePath.getPathToDirWithoutFile(cfg.getDbFullPathName());
        // With a null position setter, the instanceof check in onSelectAction fails, so selecting
        // an item never triggers a find in all views.
        behaviour = new JDDataItemBehavior(mng, null, path);
        diagCfg = cfg;
    }

    @Override
    public void decode(final JDDiagDb4ItemAndEcHolder item) {
        this.item = item;
    }

    @Override
    public boolean needBinDataFind() {
        // Always false: this decoder takes no part in binary-data search and accepts no item
        // through a filter.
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
    public Object getType() {
        // An unmapped object id yields a plain String, a mapped one a grey JDTableCellObject, so
        // callers must handle both types.
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        if (dec == null) {
            return "unknown decoder 4 id:" + item.getDitem().getObjId();
        }
        String res = dec.getType();
        if (dec.getSubType() != null) {
            // Example: type RJInputData with subtype OBU gives "RJInputData::OBU"; a null subtype
            // leaves only the type.
            res = res + "::" + dec.getSubType();
        }
        return new JDTableCellObject(Color.DARK_GRAY, Color.LIGHT_GRAY, res);
    }

    @Override
    public Object getName() {
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        JDDiagDb4Item pditem = item.getPrevditem();
        // With a previous item whose node also resolves, the name comes from getPath with that
        // previous node; otherwise the node's full path is used.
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
        // The node is used without a null check and subType is switched on, so this needs a mapped
        // object id and a non-null subtype.
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        String decType = dec.getType();
        String subType = dec.getSubType();
        long value = item.getDitem().getValue();
        // The long value is cast to int before it is turned into a primitive name, which prefixes
        // the message text.
        String primitiveString = RJDataPrimitive.getPrimitiveString((int) value);
        JDTableCellObject msgValue = null;
        // Colour encodes direction and source, all with black text: input OBU green, input HOV
        // cyan, output OBU red, output HOV yellow. Example: an OBU input whose first data byte is
        // 24 shows "<primitive>(Msg:24)".
        switch (decType) {
            case "RJInputData":
                switch (subType) {
                    case "OBU":
                        msgValue = getMsgValue(item.getDitem(), Color.GREEN, Color.BLACK);
                        msgValue.setValue(primitiveString + "(" + msgValue.getValue() + ")");
                        break;
                    case "HOV":
                        msgValue = getMsgValue(item.getDitem(), Color.CYAN, Color.BLACK);
                        msgValue.setValue(primitiveString + "(" + msgValue.getValue() + ")");
                        break;
                    default:
                        // If JDAssert.FAIL returns, msgValue stays null and getValue returns null.
                        JDAssert.FAIL("unknown decoder node subtype:" + decType + ":" + subType);
                        break;
                }
                break;
            case "RJOutputData":
                switch (subType) {
                    case "OBU":
                        msgValue = getMsgValue(item.getDitem(), Color.RED, Color.BLACK);
                        msgValue.setValue(primitiveString + "(" + msgValue.getValue() + ")");
                        break;
                    case "HOV":
                        msgValue = getMsgValue(item.getDitem(), Color.YELLOW, Color.BLACK);
                        msgValue.setValue(primitiveString + "(" + msgValue.getValue() + ")");
                        break;
                    default:
                        JDAssert.FAIL("unknown decoder node subtype:" + decType + ":" + subType);
                        break;
                }
                break;
            default:
                JDAssert.FAIL("unknown decoder node type:" + decType);
                break;
        }
        return msgValue;
    }

    /**
     * The message id is the first data byte read as an unsigned 8-bit value, so data starting 0x18
     * gives "Msg:24"; empty data gets an UNKNOWN label instead of a buffer read.
     */
    private JDTableCellObject getMsgValue(JDDiagDb4Item ditem, final Color bg, final Color fg) {
        if (item.getDitem().getData().length == 0) {
            return new JDTableCellObject(bg, fg, "Msg:UNKNOWN (length==0)");
        }
        JDBuff b = new JDBuff(item.getDitem().getData());
        int msgId = b.getUI_8_onCurrentPos();
        return new JDTableCellObject(bg, fg, "Msg:" + msgId);
    }

    @Override
    public String getNote() {
        return "N/A";
    }

    @Override
    public JDIDataForRender getData() {
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        if (dec == null) {
            return null;
        }
        // Only OBU and HOV subtypes produce render data; a null return makes onSelectAction skip
        // rendering.
        if (dec.getSubType().equals("OBU") == false && dec.getSubType().equals("HOV") == false) {
            return null;
        }
        byte[] packetData = item.getDitem().getData();
        JDBuff b = new JDBuff(packetData);
        String txt = b.getDataAsPlainHexString();
        String pathToFile = JDFilePath.getPathToFile(cfgObuDecoderDir, "EtcsMsgDecoderForPDD.exe");
        // The hex text and the decoder directory are passed to runCmd together with the program
        // path; the reply is expected to be XML.
        String resTxt = JDExecCmdWithTimeout.runCmd(pathToFile, cfgObuDecoderDir, txt);
        // A null reply is reported as a missing program, wrapped in a small XML message so the XML
        // renderer still has something to show.
        if (resTxt==null) {
            resTxt = "<?xml version=\"1.0\"?><Message>EtcsMsgDecoderForPDD.exe not installed in folder:"+cfgObuDecoderDir+"</Message>";
        }
        return new JDXmlData(resTxt);
    }

    @Override
    public JDDataRenderer getRenderer() {
        return pcktDataRenderer;
    }

    @Override
    public JDDataRenderer getNewRenderer() {
        // No per-item renderer is offered; getRenderer's shared instance is the only one.
        return null;
    }

    @Override
    public JDIItemBehavior getItemBehavior() {
        return behaviour;
    }

    @Override
    public String toString() {
        return "JDItemDataDecoderRbcMapper{" + "item=" + item + '}';
    }

    @Override
    public JDDiagDb4ItemAndEcHolder getItem() {
        return item;
    }

    @Override
    public void closeAll() {

    }
}
