// Stand-in for the db viewer's decoder plug-in API (the viewer is not here): a decoder plug-in.
package jddiagdb4decoder;

import java.util.List;

/**
 * A db-viewer plug-in that hands out one item decoder per object id.
 */
public interface JDIDataDecoder {

    /**
     * The object ids the given item decoder handles.
     */
    List<Long> getItems4Decoder(JDIItemDataDecoder decoder);

    JDIItemDataDecoder getItemDecoder(long itemId);

    void closeAll();
}
