// Replacement of the missing in-house library jddiagdb4: a position in a db.
package jddiagdb4;

/**
 * A db position handed to renderers for a row; the renderers here ignore it, so nothing is kept.
 */
public class JDDiagDb4Position {

    public JDDiagDb4Position(JDDiagDb4ItemAndEcHolder row) {
    }
}
