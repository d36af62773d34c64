/*
 * Turns user actions on a decoded row into panels added through the screen manager at index 2. The
 * enter action renders the decoder's parsed data into a fresh renderer each time. The alt-enter
 * action shows the record's raw bytes. Selection reuses one default renderer and can also ask
 * every view to find the row's time. closeAll closes that default renderer's panel.
 */
package beldenor;

import JDGuiFrameworkBase.JDJPanelTimeFindable;
import JDGuiFrameworkBase.JDScreenManager;

import jddiagdb4.JDDiagDb4Position;
import jddiagdb4.JDIDiagDb4SetPosition;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4decoder.JDIDataForRender;
import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdpacketrenderer.JDByteArrayData;
import jdpacketrenderer.JDByteArrayDataRenderer;
import jdpacketrenderer.JDPacketDataRenderer;

public class JDMapperItemBehavior implements JDIItemBehavior {

    JDScreenManager mng;
    JDIDiagDb4SetPosition posSetter;
    String dbPath;
    JDDataRenderer defaultRenderer;

    public JDMapperItemBehavior(JDScreenManager mng, JDIDiagDb4SetPosition posSetter, String dbPath) {
        this.mng = mng;
        this.posSetter = posSetter;
        this.dbPath = dbPath;
        this.defaultRenderer = new JDPacketDataRenderer();
    }
    
    public void onEnterAction(JDIItemDataDecoder decoder) {
        JDDataRenderer dr = decoder.getNewRenderer();
        dr.setPathForSave(this.dbPath);
        // The panel title is "EC:" plus the EC, a space and the full name, e.g. "EC:17 a/b".
        dr.render(decoder.getData(), "EC:"+decoder.getEc()+" "+decoder.getFullName(), new JDDiagDb4Position(decoder.getItem()),posSetter);
        mng.addJDJpanel(2, dr);
    }

    public void onAltEnterAction(JDIItemDataDecoder decoder) {
        // Records without raw bytes open no panel.
        if (decoder.getItem().getDitem().getData()!=null) {
            JDByteArrayDataRenderer br = new JDByteArrayDataRenderer();
            JDByteArrayData data = new JDByteArrayData(decoder.getItem().getDitem().getData());
            br.setPathForSave(this.dbPath);
            br.render(data, "EC:"+decoder.getEc()+" "+decoder.getFullName(), new JDDiagDb4Position(decoder.getItem()),posSetter);
            mng.addJDJpanel(2, br);        
        }
    }

    public void onBackspaceAction(JDIItemDataDecoder decoder) {
        
    }

    public void onSelectAction(JDIItemDataDecoder decoder, boolean findInAllViews) {
        // Reusing one renderer makes repeated selections refresh the same panel; it is added only
        // when selectPanel reports it is not already shown.
        JDDataRenderer dr = defaultRenderer;
        dr.setPathForSave(this.dbPath);
        
        JDIDataForRender data4render = decoder.getData();
        if (data4render!=null) {
            dr.render(decoder.getData(), "EC:"+decoder.getEc()+" "+decoder.getFullName(), new JDDiagDb4Position(decoder.getItem()),null);
            boolean selected = mng.selectPanel(dr);
            if (!selected) {
                mng.addJDJpanel(2, dr);
            }            
        }
        if (findInAllViews) {
            if (posSetter instanceof JDJPanelTimeFindable) {
                JDJPanelTimeFindable ft = (JDJPanelTimeFindable) posSetter;
                // Skipped while a find is already running from another source, so a find started
                // elsewhere does not start another.
                if (!ft.isInFindFromExternalSource()) {
                    JDJPanelTimeFindable.findInAllViews(decoder.getTime(), ft);
                }
            }
        }
    }

    public void closeAll() {
        this.mng.closePanel(defaultRenderer);
    }
}
