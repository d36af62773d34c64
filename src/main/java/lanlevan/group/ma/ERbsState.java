package lanlevan.group.ma;

/**
 * Enumerated type describing diagnostic id value for
 * MA_state_EMatNsAtRbs_DI
 */
public class ERbsState
{
	public static final int NoMaPss = 0;
	public static final int CondMaPss = 1;
	public static final int MaFsPss = 2;
	public static final int MaOsPss = 3;
	public static final int PassThrough = 4;
	public static final int kUndef = 5;
			
	/**
	 * Converts 
	 * Diagnostic id value for MA_state_EMatNsAtRbs_DI  
	 * to string
	 */
	public static String toEStateMaPssTypeString(int maValue)
	{
		switch(maValue)
		{		
		case NoMaPss: return "NoMaPss";
		case CondMaPss: return "CondMaPss";
		case MaFsPss: return "MaFsPss";
		case MaOsPss: return "MaOsPss";
		case PassThrough: return "PassThrough";
		}
		
		// Any value outside 0..4, including kUndef itself, falls through to "kUndef", so unknown
		// states never raise an error.
		return "kUndef";
	}
}
