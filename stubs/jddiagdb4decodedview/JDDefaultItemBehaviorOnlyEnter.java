// Stand-in for the db viewer's default behaviours (the viewer is not here): a row behaviour that reacts only to Enter.
package jddiagdb4decodedview;

import JDGuiFrameworkBase.JDScreenManager;

import jddiagdb4.JDDiagDb4Position;

import jddiagdb4decoder.JDIDataForRender;
import jddiagdb4decoder.JDIItemDataDecoder;

/**
 * On Enter, renders the row's data in the decoder's shared renderer and opens that panel in the
 * screen manager (or brings it forward when it is open already). Other keys and selection do
 * nothing; closeAll closes the last panel opened.
 */
public class JDDefaultItemBehaviorOnlyEnter extends JDDefaultItemBehaviorNoAction {

    private final JDScreenManager mng;
    private JDDataRenderer lastRenderer;

    public JDDefaultItemBehaviorOnlyEnter(JDScreenManager mng) {
        this.mng = mng;
    }

    @Override
    public void onEnterAction(JDIItemDataDecoder decoder) {
        JDDataRenderer dr = decoder.getRenderer();
        JDIDataForRender data = decoder.getData();
        // Rows without data or without a renderer open nothing.
        if (dr == null || data == null) {
            return;
        }
        dr.render(data, "EC:" + decoder.getEc() + " " + decoder.getFullName(), new JDDiagDb4Position(decoder.getItem()), null);
        if (!mng.selectPanel(dr)) {
            mng.addJDJpanel(2, dr);
        }
        lastRenderer = dr;
    }

    @Override
    public void closeAll() {
        if (lastRenderer != null) {
            mng.closePanel(lastRenderer);
        }
    }
}
