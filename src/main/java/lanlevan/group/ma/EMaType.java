package lanlevan.group.ma;

/**
 * Enumerated type describing diagnostic id value for
 * MA_type_of_MA_trajectory_DI
 */
public class EMaType
{
	public static final int NoMaTraj = 0;
	public static final int FsMaTraj = 1;
	public static final int OsMaTraj = 2;
	public static final int FsOsMaTraj = 3;
	public static final int kUndef = 4;
	
	
	/**
	 * Converts Diagnostic id value for MA_type_of_MA_trajectory_DI 
	 * to string
	 */
	public static String toMaTypeString(int maValue)
	{
		switch(maValue)
		{			
		case NoMaTraj: return "NoMaTraj";
		case FsMaTraj: return "FsMaTraj";
		case OsMaTraj: return "OsMaTraj";
		case FsOsMaTraj: return "FsOsMaTraj";
		}
		
		// Any value outside 0..3, including kUndef itself and negative or larger values, falls
		// through to "kUndef".
		return "kUndef";
	}

}
