// Stand-in for the db viewer's decoder plug-in API (the viewer is not here): filter for searching binary data.
package jddiagdb4decoder;

/**
 * A filter for searching the binary data of db rows, passed to JDIItemDataDecoder.isAccepted.
 * The project's decoders do not search binary data, so no member is used.
 */
public interface JDIBinDataFilter {
}
