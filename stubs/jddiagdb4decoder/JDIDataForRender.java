// Stand-in for the db viewer's decoder plug-in API (the viewer is not here): marker of data that a renderer can show.
package jddiagdb4decoder;

/**
 * Marker for data that a JDDataRenderer can show; renderers show it by its toString().
 */
public interface JDIDataForRender {}
