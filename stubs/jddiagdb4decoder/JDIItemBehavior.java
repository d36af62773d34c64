// Stand-in for the db viewer's decoder plug-in API (the viewer is not here): reactions of a db-view row.
package jddiagdb4decoder;

/**
 * The reactions of a db-view row to keys and selection; the viewer calls them with the item
 * decoder that has just decoded the row.
 */
public interface JDIItemBehavior {

    void onEnterAction(JDIItemDataDecoder decoder);

    void onAltEnterAction(JDIItemDataDecoder decoder);

    void onBackspaceAction(JDIItemDataDecoder decoder);

    /**
     * @param findInAllViews true when the other time-based views should move to the row's time
     */
    void onSelectAction(JDIItemDataDecoder decoder, boolean findInAllViews);

    /**
     * Closes the panels this behaviour opened.
     */
    void closeAll();
}
