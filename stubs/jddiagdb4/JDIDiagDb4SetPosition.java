// Replacement of the missing in-house library jddiagdb4: a view that can be moved to a db position.
package jddiagdb4;

/**
 * A view that can be moved to a db position. No member is called by the project.
 */
public interface JDIDiagDb4SetPosition {
}
