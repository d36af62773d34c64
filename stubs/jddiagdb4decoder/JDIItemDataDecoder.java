// Stand-in for the db viewer's decoder plug-in API (the viewer is not here): decoder of one db row.
package jddiagdb4decoder;

import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decodedview.JDDataRenderer;

/**
 * Decodes one db row into table cells (type, name, value, note) and renderable data. The viewer
 * calls decode(row) first; the getters then describe that row. Cell values are Strings or
 * jdswingtools.JDTableCellObject.
 */
public interface JDIItemDataDecoder {

    void decode(JDDiagDb4ItemAndEcHolder row);

    boolean needBinDataFind();

    boolean isAccepted(JDDiagDb4ItemAndEcHolder row, JDIBinDataFilter filter);

    long getEc();

    long getTime();

    Object getType();

    Object getName();

    Object getFullName();

    Object getValue();

    String getNote();

    /**
     * Data to show for the row, or null when there is none.
     */
    JDIDataForRender getData();

    /**
     * The shared renderer for getData(), or null.
     */
    JDDataRenderer getRenderer();

    /**
     * A new renderer for getData() (one panel per call), or null.
     */
    JDDataRenderer getNewRenderer();

    JDIItemBehavior getItemBehavior();

    JDDiagDb4ItemAndEcHolder getItem();

    void closeAll();
}
