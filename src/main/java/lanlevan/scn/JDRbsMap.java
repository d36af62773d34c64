package lanlevan.scn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JDRbsMap {
	
	/**
	 * A duplicate diagId or rbsId overwrites the earlier entry, so the last item wins.
	 */
	Map<Long, JDRbsDecItem> diagId2aswIdMap = new HashMap<Long, JDRbsDecItem>();
	Map<Long, JDRbsDecItem> aswId2diagIdMap = new HashMap<Long, JDRbsDecItem>();
	
	
	public JDRbsMap(List<JDRbsDecItem> decItems) {
		for (JDRbsDecItem decItem : decItems) {
			long diagId = decItem.getDiagId();
			long rbsId = decItem.getRbsId();
			diagId2aswIdMap.put(diagId, decItem);
			aswId2diagIdMap.put(rbsId, decItem);
		}
	}
	
	/**
	 * An unknown id makes get return null, and the call then throws NullPointerException.
	 */
	public Long getDiagId4AswId(long aswId) {
		return aswId2diagIdMap.get(aswId).getDiagId();
	}

	public Long getAswId4DiagId(long diagId) {
		return diagId2aswIdMap.get(diagId).getRbsId();
	}
	
	public String getRbsType4AswId(long aswId) {
		return aswId2diagIdMap.get(aswId).getRbsType();
	}

	public String getRbsPosition4AswId(long aswId) {
		return aswId2diagIdMap.get(aswId).getRbsPosition();
	}


	public String getRbsTypeForHov4AswId(long aswId) {
		return aswId2diagIdMap.get(aswId).getRbsTypeForHov();
	}
	
	public String getRbsType4DiagId(long diagId) {
		return diagId2aswIdMap.get(diagId).getRbsType();
	}
	
}
