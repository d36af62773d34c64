/*
 * Reacts to user actions on decoded diagnostic items by rendering their data into panels of the
 * screen manager. On select, the item's decoded data goes into one shared XML renderer whose panel
 * is reused if the manager can select it; the item's time can also be sent to the other views. The
 * alt-enter action opens a new byte-array panel for the item's raw bytes, while the enter and
 * backspace actions do nothing. closeAll closes only the shared renderer's panel.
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
import jdpacketrenderer.JDXmlDataRenderer;

public class JDDataItemBehavior implements JDIItemBehavior {
	
	JDScreenManager mng;
	JDIDiagDb4SetPosition posSetter;
	String dbPath;
	
	/**
	 * One instance reused for every selection, so selectPanel can find the panel it already
	 * occupies instead of adding a new one each time.
	 */
	JDDataRenderer defaultRenderer;
	
	public JDDataItemBehavior(JDScreenManager mng, JDIDiagDb4SetPosition posSetter, String dbPath) {
		this.mng = mng;
		this.posSetter = posSetter;
		this.dbPath = dbPath;
		defaultRenderer = new JDXmlDataRenderer();
	}

    @Override
    public void onEnterAction(JDIItemDataDecoder i) {
        return;                  //do nothing
    }

    @Override
    public void onAltEnterAction(JDIItemDataDecoder i) {
		if (i.getItem().getDitem().getData()!=null) {
			// A new renderer per call, so each alt-enter opens a separate panel; closeAll does not
			// reach these panels.
			JDByteArrayDataRenderer br = new JDByteArrayDataRenderer();
			JDByteArrayData data = new JDByteArrayData(i.getItem().getDitem().getData());
			br.setPathForSave(dbPath);
			br.render(data, "EC:" + i.getEc() + " " + i.getFullName(), new JDDiagDb4Position(i.getItem()), posSetter);
			mng.addJDJpanel(2, br);
		}
    }

    @Override
    public void onBackspaceAction(JDIItemDataDecoder i) {
        return;                  //do nothing
    }

    @Override
    public void onSelectAction(JDIItemDataDecoder i, boolean findInAllViews) {
		JDDataRenderer dr = this.defaultRenderer;
		dr.setPathForSave(dbPath);
		JDIDataForRender data4render = i.getData();
		if (data4render!=null) {
			
			dr.render(i.getData(), "EC:" + i.getEc() + " " + i.getFullName(), new JDDiagDb4Position(i.getItem()), null);

			// When selectPanel returns false, the renderer is added to the manager as a new panel.
			boolean selected = mng.selectPanel(dr);
			if (selected==false) {
				mng.addJDJpanel(2, dr);
			}
		}
		
		// Runs even when there was no data to render; a null posSetter fails the instanceof test,
		// so no time is sent.
		if (findInAllViews && posSetter instanceof JDJPanelTimeFindable) {
			JDJPanelTimeFindable ft = (JDJPanelTimeFindable) posSetter;
			// Skips the broadcast while the setter is itself handling a find from an external
			// source, so a find that arrived from elsewhere is not sent out again.
			if (ft.isInFindFromExternalSource()==false) {
				JDJPanelTimeFindable.findInAllViews(i.getTime(), ft);
			}
		}
	}

	public void closeAll () {
		mng.closePanel(this.defaultRenderer);
	}	

	
}
