// Replacement of the missing in-house library jdbase: design-by-contract checks.
package jdbase;

/**
 * Precondition, postcondition and failure checks. A failed check logs the message with
 * JDLogger.MsgE and then throws AssertionError (an Error, so catch (Exception) does not stop it).
 */
public class JDAssert {

    /** Precondition: fails when cond is false. */
    public static void REQUIRE(boolean cond, String msg) {
        if (!cond) {
            fail("REQUIRE failed: ", msg);
        }
    }

    /** Postcondition: fails when cond is false. */
    public static void ENSURE(boolean cond, String msg) {
        if (!cond) {
            fail("ENSURE failed: ", msg);
        }
    }

    /** Unconditional failure. */
    public static void FAIL(String msg) {
        fail("FAIL: ", msg);
    }

    private static void fail(String kind, String msg) {
        JDLogger.MsgE(kind + msg);
        throw new AssertionError(msg);
    }
}
