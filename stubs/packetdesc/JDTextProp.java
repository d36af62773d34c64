// Replacement of the missing in-house library packetdesc: display properties of a packet item.
package packetdesc;

/**
 * Display properties of an item; only the default is used, so it holds nothing.
 */
public class JDTextProp {
}
