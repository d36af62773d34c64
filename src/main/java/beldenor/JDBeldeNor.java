/*
 * Routes each diagnostic item id to one of four item decoders, all built once in the constructor
 * and shared for every item. The two reserved system ids go to the system decoder. Ids in the in
 * or out data mappings go to the data decoder, and ids in the in or out mapper maps go to the
 * mapper decoder. Any other id falls to the Fsa decoder.
 */
package beldenor;

import JDGuiFrameworkBase.JDScreenManager;

import java.util.List;

import jddiagdb4decoder.JDIDataDecoder;
import jddiagdb4decoder.JDIItemDataDecoder;

import vallerix.JDBeldeNorNode;

public class JDBeldeNor implements JDIDataDecoder {

    private final JDRbcDiagCfg rbcCfg;
    private final JDItemDataDecoderRbcFsa beldeNorFsa;
    private final JDItemDataDecoderRbcMappers beldeNorMapper;
    private final JDItemDataDecoderRbcSystem rbcSystemDec;
    private final JDItemDataDecoderRbcData beldeNorData;
    private final String obuMsgDecDir;

    public JDBeldeNor(JDRbcDiagCfg rbcCfg, JDScreenManager mng, String obuMsgDecDir) {
        this.obuMsgDecDir = obuMsgDecDir;
        this.rbcCfg = rbcCfg;
        this.beldeNorFsa = new JDItemDataDecoderRbcFsa(rbcCfg, mng);
        this.beldeNorMapper = new JDItemDataDecoderRbcMappers(rbcCfg, mng);
        this.rbcSystemDec = new JDItemDataDecoderRbcSystem(rbcCfg, mng);
        this.beldeNorData = new JDItemDataDecoderRbcData(rbcCfg, mng, obuMsgDecDir);
    }

    public List<Long> getItems4Decoder(JDIItemDataDecoder decoder) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The checks run in order, so a system id wins even if it is also mapped. An id found in both
     * a data map and a mapper map goes to the data decoder.
     */
    public JDIItemDataDecoder getItemDecoder(long itemId) {
        // reserved ids of system records
        if (itemId == 0xFFFFFF || itemId == 0xFFFFFE) {
            return this.rbcSystemDec;
        }
        if (rbcCfg.getMapping().getInData().get(itemId) != null || rbcCfg.getMapping().getOutData().get(itemId) != null) {
            return this.beldeNorData;
        }
        JDBeldeNorNode decMapp = rbcCfg.getMapping().getInMappersMap().get(itemId);
        if (decMapp != null) {
            return this.beldeNorMapper;
        }
        decMapp = rbcCfg.getMapping().getOutMappersMap().get(itemId);

        if (decMapp != null) {
            return this.beldeNorMapper;
        }
        // Unknown ids are never rejected; they fall to this decoder.
        return beldeNorFsa;
    }

    public void closeAll() {
    }

    public JDRbcDiagCfg getRbcCfg() {
        return rbcCfg;
    }

}
