package lanlevan;

/**
 * Has no members.
 */
public class JDLanleVan {
}
