/*
 * Presents one mapper record at a time as a table row. decode only stores the item, and each
 * getter then looks up the item's node in the config's diag-node map by object id to build the
 * row's type, name and parsed data. getData finds an in-mapper or out-mapper packet description by
 * the node's name and parses the record's raw bytes with it. The shared behaviour object opens
 * renderers when the user acts on a row. Every getter reads the stored item, so decode must run
 * first.
 */
package beldenor;

import JDGuiFrameworkBase.JDScreenManager;

import java.awt.Color;

import jdbase.JDBuff;
import jdbase.JDFilePath;
import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4Item;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4decoder.JDIBinDataFilter;
import jddiagdb4decoder.JDIDataForRender;
import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdpacketrenderer.JDPacketDataRenderer;

import jdswingtools.JDTableCellObject;

import packetdesc.JDPacketSysDesc;

import packetparser.JDPacketParserException;
import packetparser.JDSimplePacketParser;

import vallerix.JDBeldeNorNode;

class JDItemDataDecoderRbcMappers implements JDIItemDataDecoder {

    /**
     * Set only by decode and replaced on each call; getters dereference it, so they fail with a
     * NullPointerException before the first decode.
     */
    private JDDiagDb4ItemAndEcHolder item;
    private final JDRbcDiagCfg diagCfg;
    private final JDIItemBehavior behaviour;
    private final JDPacketDataRenderer pcktDataRenderer = new JDPacketDataRenderer();
    private final JDSimplePacketParser packetParser = new JDSimplePacketParser();

    public JDItemDataDecoderRbcMappers(JDRbcDiagCfg cfg, JDScreenManager mng) {
        String path = JDFilePath.getPathToDirWithoutFile(cfg.getDbFullPathName());
        // The behaviour gets a null position setter, so its find-in-all-views step never runs for
        // mapper rows. Rendered output is saved under the database file's directory.
        this.behaviour = new JDMapperItemBehavior(mng, null, path);
        this.diagCfg = cfg;
    }

    public void decode(JDDiagDb4ItemAndEcHolder item) {
        this.item = item;
    }

    public boolean needBinDataFind() {
        return false;
    }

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
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        if (dec==null) {
            return "unknown decoder 4 id:"+item.getDitem().getObjId();
        }
        // For example, type "A" with sub-type "B" gives "A::B" in a gray cell; an unresolved id
        // returns a plain string rather than a cell.
        String res = dec.getType();
        if (dec.getSubType()!=null) {
            res+="::"+dec.getSubType();
        }
        return new JDTableCellObject(Color.LIGHT_GRAY,Color.BLACK, res);
    }

    @Override
    public Object getName() {
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        JDDiagDb4Item pditem = item.getPrevditem();
        // When the previous record's node also resolves, the name is this node's path relative to
        // it; otherwise it is the full path.
        if (pditem!=null) {
            JDBeldeNorNode prevDec = diagCfg.getMapping().getDiagNodesMap().get(pditem.getObjId());
            if (dec!=null && prevDec!=null) {
                return dec.getPath(prevDec);
            }
        }
        if (dec!=null) {
            return dec.getFullPath();
        }
        return "unknown decoder 4 id:"+item.getDitem().getObjId();
    }

    @Override
    public Object getFullName() {
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        if (dec!=null) {
             return dec.getFullPath();
        }
        return "unknown decoder 4 id:"+item.getDitem().getObjId();
    }

    @Override
    public String getValue() {
        // A stored value of 0 shows as an empty cell; any other value shows the placeholder text.
        long val = item.getDitem().getValue();
        if (val==0) {
            return "";
        }
        return "No data";
    }

    @Override
    public String getNote() {
        return "N/A";
    }

    @Override
    public JDIDataForRender getData() {
        JDBeldeNorNode dec = diagCfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
        if (dec==null) {
            return null;
        }
        // Out-mapper holder nodes skip the in-mapper lookup. Other nodes try the in-mapper first
        // and fall back to the out-mapper, so a name present in both resolves to the in-mapper.
        JDPacketSysDesc pckt = dec.getType().equals("RJOutMapperHolder") ? null : diagCfg.getInfrastructure().getInMapper4Name(dec.getName());
        if (pckt==null) {
            pckt = diagCfg.getInfrastructure().getOutMapper4Name(dec.getName());
        }
        if (pckt!=null) {
            try {
                byte[] packetData = item.getDitem().getData();
                // A record without raw bytes has nothing to parse and yields no render data.
                if (packetData==null) {
                    return null;
                }
                JDBuff buff = new JDBuff(packetData);
                return packetParser.parsePacket(pckt.getPacketDesc(), buff);
            } catch (JDPacketParserException ex) {
                JDLogger.MsgE("parsing packet for mapper:"+dec.getName()+" failed");
                JDLogger.MsgE(ex.getMessage());
            }
        }
        return null;
    }

    /**
     * One renderer is shared across calls, while getNewRenderer builds a fresh one each time.
     */
    public JDDataRenderer getRenderer() {
        return pcktDataRenderer;
    }

    @Override
    public JDDataRenderer getNewRenderer() {
        return new JDPacketDataRenderer();
    }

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

    public void closeAll() {
    }
}
