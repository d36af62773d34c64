/*
 * Builds two indexes over rbsdec entries, one keyed by diagnostic id and one by RBS id, so either
 * id can be translated to the other or to the entry's text attributes.
 */
package lanlevan.scn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JDRbsMap {
	
	/**
	 * Keyed by diagnostic id and holding the whole entry.
	 */
	Map<Long, JDRbsDecItem> diagId2aswIdMap = new HashMap<Long, JDRbsDecItem>();
	/**
	 * Keyed by RBS id; every lookup by RBS id reads this map.
	 */
	Map<Long, JDRbsDecItem> aswId2diagIdMap = new HashMap<Long, JDRbsDecItem>();
	
	
	public JDRbsMap(List<JDRbsDecItem> decItems) {
		for (JDRbsDecItem decItem : decItems) {
			long diagId = decItem.getDiagId();
			long rbsId = decItem.getRbsId();
			// A repeated id overwrites the earlier entry, so the last item in the list wins for
			// that key.
			diagId2aswIdMap.put(diagId, decItem);
			aswId2diagIdMap.put(rbsId, decItem);
		}
	}
	
	/**
	 * Each getter gives null for an id the rbsdec list lacks.
	 */
	public Long getDiagId4AswId(long aswId) {
		JDRbsDecItem item = aswId2diagIdMap.get(aswId);
		// Returns Long so that a missing id comes back as null; unboxing that null into a long at
		// the caller would throw.
		return item == null ? null : item.getDiagId();
	}

	public Long getAswId4DiagId(long diagId) {
		JDRbsDecItem item = diagId2aswIdMap.get(diagId);
		return item == null ? null : item.getRbsId();
	}
	
	public String getRbsType4AswId(long aswId) {
		JDRbsDecItem item = aswId2diagIdMap.get(aswId);
		return item == null ? null : item.getRbsType();
	}

	public String getRbsPosition4AswId(long aswId) {
		JDRbsDecItem item = aswId2diagIdMap.get(aswId);
		return item == null ? null : item.getRbsPosition();
	}


	public String getRbsTypeForHov4AswId(long aswId) {
		JDRbsDecItem item = aswId2diagIdMap.get(aswId);
		return item == null ? null : item.getRbsTypeForHov();
	}
	
	public String getRbsType4DiagId(long diagId) {
		JDRbsDecItem item = diagId2aswIdMap.get(diagId);
		return item == null ? null : item.getRbsType();
	}
	
}
