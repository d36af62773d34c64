// Replacement of the missing in-house library jdbase: unsigned int helper.
package jdbase;

public class JDUINT {

    /** The unsigned value of v, 0 .. 0xFFFFFFFF. */
    public static long int2uint(int v) {
        return v & 0xFFFFFFFFL;
    }
}
