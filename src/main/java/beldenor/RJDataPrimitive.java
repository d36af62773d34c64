/*
 * Defines integer codes 0 to 11 for data primitives and turns a code into its name through a
 * string array indexed by that code.
 */
package beldenor;

public class RJDataPrimitive {
    public static final int Void                        =  0;
    public static final int Connect_Request             =  1;
    public static final int Connect_Indication          =  2;
    public static final int Connect_Response            =  3;
    public static final int Connect_Confirm             =  4;
    public static final int Data_Request                =  5;
    public static final int Data_Indication             =  6;
    public static final int Disconnect_Request          =  7;
    public static final int Disconnect_Indication       =  8;
    public static final int Disconnect_Indication_Broadcast = 9;
    public static final int HP_Data_Request             = 10;
    public static final int HP_Data_Indication          = 11;
    /**
     * MAX is one past the last code and equals the array length, so it serves as the upper bound
     * in getPrimitiveString.
     */
    public static final int MAX                         = 12;
    
    /**
     * Entry order must match the constant values, since a code is used directly as the index.
     */
    private static final String[] dataPrimitiveStr={"Void",
        "Connect_Request",
        "Connect_Indication",
        "Connect_Response",
        "Connect_Confirm",
        "Data_Request",
        "Data_Indication",
        "Disconnect_Request",
        "Disconnect_Indication",
        "Disconnect_Indication_Broadcast",
        "HP_Data_Request",
        "HP_Data_Indication"
    };
    
    public static String getPrimitiveString (final int value) {
        // Codes outside 0 to 11 get a generated name: 12 gives "unknown_12" and -1 gives
        // "unknown_-1", while 5 gives "Data_Request".
        if (value < 0 || value >= MAX) {
            return ("unknown_"+value);
        }
        return (dataPrimitiveStr[value]);
    }

}
