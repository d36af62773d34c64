/*
 * Holds integer codes for item types and parses them, along with TID and LN numbers, out of name
 * strings. Each parser looks only at the last occurrence of its marker. It returns TYPE_UNKNOWN
 * when the marker, or a well-formed value after it, is missing. main runs all three parsers on one
 * sample name.
 */
package vallerix;

public class JDTID
{
    /**
     * Returned only when a name contains "_AbNRbc", which takes precedence over the other markers.
     */
    public static final int TYPE_UNKNOWN_NRBC = -2;
    public static final int TYPE_UNKNOWN = -1;
    
    public static final int TYPE_KU = 17;  
    public static final int TYPE_OHR_VOZ_ZA_EOA = 18;
    
    public static final int TYPE_SMER_ODJEZDU_ZO_STANICE = 23;
    public static final int TYPE_SMER_VJEZDU_DO_STANICE = 24;
    public static final int TYPE_ZAVER_ODJEZDOVE_VC = 25;
    public static final int TYPE_ZAVEDENI_BLOKOVE_PODM_OBS = 26;
    public static final int TYPE_PBP_REAL_AB = 27;
    public static final int TYPE_RUSENI_BLOKOVE_PODM_OBS = 28;
    
    public static final int TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD = 29;
    public static final int TYPE_VOLNOST_TRAT_KOLEJE = 30; 
    public static final int TYPE_ZAVEDENI_VYLUKY_AB = 31;
    public static final int TYPE_NEZAVEDENI_VYLUKY_AB = 32;
    
    public static final int TYPE_PHOTOVOSTNI_STAV_PREJ = 43;
    public static final int TYPE_BEZV_STAV_PREJ = 44;
    
    public static final int TYPE_SVIC_DOV_JIZ_NAV_NA_HL_NAV = 49;
    
    public static final int TYPE_STJC = 50;
    
    
    /**
     * Everything after the last "TID" must parse as a single int, with a sign allowed:
     * "x_TID12345" gives 12345. "TID12a", a trailing "TID" or a value beyond int range gives -1.
     */
    static public int getTIDFromString(String src)        
    {   
        int lastIndexOfTID = src.lastIndexOf("TID");
        if(lastIndexOfTID != -1)
        {
            if(src.length() > lastIndexOfTID+3)
            {
                String tidSubstring = src.substring(lastIndexOfTID+3);
                try
                {
                    int parsedTID = Integer.parseInt(tidSubstring);
                    return parsedTID;
                }
                catch(NumberFormatException ex)
                {
                    //not number after TID
                }
            }
        }
        return TYPE_UNKNOWN;
    }
    
    /**
     * Reads one or two digits after the last "LN", which must be followed by '_': "LN1_" gives 1
     * and "LN12_" gives 12, while "LN1" at the end gives -1. Unlike getTIDFromString, a non-digit
     * before the '_' throws NumberFormatException to the caller.
     */
    static public int getLNFromString(String src)
    {   
        int parsedLN = -1;
        int lastIndexOfLN = src.lastIndexOf("LN");
        if(lastIndexOfLN != -1)
        {
            // A character must exist after the first digit position, because that is where the '_'
            // terminator is checked first.
            if(src.length() > lastIndexOfLN+3)
            {
                if(src.charAt(lastIndexOfLN+3) == '_')
                {
                    parsedLN = Integer.parseInt(src.substring(lastIndexOfLN+2, lastIndexOfLN+3));
                    return parsedLN;
                }
                else if(src.length() > lastIndexOfLN+4 && src.charAt(lastIndexOfLN+4) == '_')
                {
                    String tidSubstring = src.substring(lastIndexOfLN+2, lastIndexOfLN+3);
                    parsedLN = Integer.parseInt(src.substring(lastIndexOfLN+2, lastIndexOfLN+4));
                    return parsedLN;
                }
            }
        }
        return TYPE_UNKNOWN;
    }
    
    /**
     * Maps the three characters after "_AbRbc" or "_AbNrbc" to a type code: "_AbRbcVap" gives
     * TYPE_ZAVEDENI_VYLUKY_AB (31), and both "BP_" and "Pbp" give TYPE_PBP_REAL_AB.
     */
    static public int getABRBCItemTypeFromString(String src)
    {   
        int lastIndexOfABRBC = src.lastIndexOf("_AbRbc");
        int lastIndexOfANBRBC = src.lastIndexOf("_AbNrbc");
        int lastIndexOfANBRBC2 = src.lastIndexOf("_AbNRbc");
        
        if(lastIndexOfANBRBC2 != -1)
        {
            return TYPE_UNKNOWN_NRBC;
        }
        else if(lastIndexOfABRBC != -1 && src.length() >= lastIndexOfABRBC+9)
        {
            String typeSubstring = src.substring(lastIndexOfABRBC+6, lastIndexOfABRBC+9);
            switch(typeSubstring)
            {
            case "Sod":
                return TYPE_SMER_ODJEZDU_ZO_STANICE;
            case "Svj":
                return TYPE_SMER_VJEZDU_DO_STANICE;
            case "Djn":
                return TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD;
            case "Rbp":
                return TYPE_RUSENI_BLOKOVE_PODM_OBS;
            case "Oz_":
                return TYPE_ZAVER_ODJEZDOVE_VC;
            case "Vtk":
                return TYPE_VOLNOST_TRAT_KOLEJE;
            case "Zbp":
                return TYPE_ZAVEDENI_BLOKOVE_PODM_OBS;
            case "Vap":
                return TYPE_ZAVEDENI_VYLUKY_AB;
            case "Van":
                return TYPE_NEZAVEDENI_VYLUKY_AB;
            case "BP_":
                return TYPE_PBP_REAL_AB;
            case "Pbp":
                return TYPE_PBP_REAL_AB;
            }
        }
        else if(lastIndexOfANBRBC != -1)
        {
            // This marker is one character longer, so the code starts at offset 7 and needs ten
            // characters counted from the marker.
            if(src.length() >= lastIndexOfANBRBC+10)
            {
                String typeSubstring = src.substring(lastIndexOfANBRBC+7, lastIndexOfANBRBC+10);
                switch(typeSubstring)
                {
                case "Sod":
                    return TYPE_SMER_ODJEZDU_ZO_STANICE;
                case "Svj":
                    return TYPE_SMER_VJEZDU_DO_STANICE;
                case "Djn":
                    return TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD;
                case "Rbp":
                    return TYPE_RUSENI_BLOKOVE_PODM_OBS;
                case "Oz_":
                    return TYPE_ZAVER_ODJEZDOVE_VC;
                case "Vtk":
                    return TYPE_VOLNOST_TRAT_KOLEJE;
                case "Zbp":
                    return TYPE_ZAVEDENI_BLOKOVE_PODM_OBS;
                case "Vap":
                    return TYPE_ZAVEDENI_VYLUKY_AB;
                case "Van":
                    return TYPE_NEZAVEDENI_VYLUKY_AB;
                case "BP_":
                    return TYPE_PBP_REAL_AB;
                case "Pbp":
                    return TYPE_PBP_REAL_AB;
                }
            }
        }
        return TYPE_UNKNOWN;
    }
    
    static public void main(String[] args)
    {
        // Prints TID 12345, LN 1 (taken from the last "LN", not from "LNsaf") and item type 31
        // from "Vap".
        String str4tst = "asd_AbRbcVap_fdLNsafsadLN1_TID12345";
        int tidFromString = JDTID.getTIDFromString(str4tst);
        System.out.println("tidFromString = " + tidFromString);
        int lnFromString = JDTID.getLNFromString(str4tst);
        System.out.println("lnFromString = " + lnFromString);
        int abFromString = JDTID.getABRBCItemTypeFromString(str4tst);
        System.out.println("abFromString = " + abFromString);
        
    }
    
}
