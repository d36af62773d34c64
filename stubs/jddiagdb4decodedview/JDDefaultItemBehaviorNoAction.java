// Stand-in for the db viewer's default behaviours (the viewer is not here): a row behaviour that does nothing.
package jddiagdb4decodedview;

import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

/**
 * A row behaviour that ignores every key and selection.
 */
public class JDDefaultItemBehaviorNoAction implements JDIItemBehavior {

    @Override
    public void onEnterAction(JDIItemDataDecoder decoder) {
    }

    @Override
    public void onAltEnterAction(JDIItemDataDecoder decoder) {
    }

    @Override
    public void onBackspaceAction(JDIItemDataDecoder decoder) {
    }

    @Override
    public void onSelectAction(JDIItemDataDecoder decoder, boolean findInAllViews) {
    }

    @Override
    public void closeAll() {
    }
}
