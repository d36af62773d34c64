/*
 * Routes state-record changes to finders, registered per object id either for any value or for one
 * exact value, and tracks which finders are active, keeping at most one per object id. Group
 * finders, one per scenario id group, get each changed id and value through addIdAsChanged and are
 * asked by processChangesInGroup to process the change for an event count and time.
 */
package lanlevan;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jdbase.JDAssert;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFenMap;

import lanlevan.group.JDStateRecScenarioIdGroupAction;
import lanlevan.scn.JDRbsMap;

public class JDLanleVanEvProcessor {

	/**
	 * A second finder for the same object id replaces the first.
	 */
	private Map<Long, JDFindInStateRec> hashMap4ObjIdUnknownVal = new HashMap<Long, JDFindInStateRec>();
	/**
	 * Keyed by getStr4ObjVal, with one finder per object id and value pair.
	 */
	private Map<String, JDFindInStateRec> hashMap4ObjIdVal = new HashMap<String, JDFindInStateRec>();
	private Map<Long, List<JDFindInStateRec>> finders4ObjId = new HashMap<Long, List<JDFindInStateRec>>();
	private List<JDFindInStateRec> activeFinders = new LinkedList<JDFindInStateRec>();
	private List<JDFindGroupInStateRec> groupFinders = new LinkedList<JDFindGroupInStateRec>();

	private JDRbsMap rbsMap = null;

	public JDRbsMap getRbsMap() {
		return rbsMap;
	}

	public void setRbsMap(JDRbsMap rbsMap) {
		this.rbsMap = rbsMap;
	}

	public JDFindInStateRec getFinder4ObjIdUnknownVal(long objId) {
		return hashMap4ObjIdUnknownVal.get(objId);
	}

	public JDFindInStateRec getFinder4ObjIdVal(long objId, long val) {
		return hashMap4ObjIdVal.get(getStr4ObjVal(objId, val));
	}

	public void addIdAsChanged(long id, long value, JDMireFenMap stateRec) {
		for (JDFindGroupInStateRec gf : groupFinders) {
			gf.idChanged(id, value, stateRec);
		}
	}

	public void processChangesInGroup(JDRbcDiagCfg diagCfg, long ec, long time, JDMireFenMap stateRec, JDFindStateRecReport log) {
		for (JDFindGroupInStateRec gf : groupFinders) {
			gf.processChange(ec, time, diagCfg, stateRec, log);
		}
	}

	public void addFinder4ObjIdUnknownVal(long objId, JDFindInStateRec finder) {
		hashMap4ObjIdUnknownVal.put(objId, finder);
	}

	public void addFinder4ObjIdVal(long objId, long val, JDFindInStateRec finder) {
		// The assertion requires that no finder was already stored for this id and value pair.
		JDFindInStateRec put = hashMap4ObjIdVal.put(getStr4ObjVal(objId, val), finder);
		JDAssert.REQUIRE(put == null, "!(put == null)");
		List<JDFindInStateRec> objFinders = finders4ObjId.get(objId);
		if (objFinders == null) {
			objFinders = new LinkedList<JDFindInStateRec>();
			finders4ObjId.put(objId, objFinders);
		}
		objFinders.add(finder);
	}

	/**
	 * Example: objId 12 and val 3 give "12:3"; the colon keeps this apart from objId 1 with val
	 * 23, which give "1:23".
	 */
	private static String getStr4ObjVal(long objId, long val) {
		return "" + objId + ":" + val;
	}

	/**
	 * For an already active finder nothing changes and null is returned; otherwise the finder's
	 * check count is reset, it is made active, and any other active finder with the same object id
	 * is deactivated, removed and returned.
	 */
	public JDFindInStateRec addActiveFinder(JDFindInStateRec finder) {
		JDFindInStateRec activeFinder4Remove = null;
		if (!finder.isActiveState()) {
			finder.clearCheckCount();
			finder.setActiveState(true);
			long objId = finder.getObjId();
			for (JDFindInStateRec f : activeFinders) {
				JDAssert.REQUIRE(f.isActiveState(), "!(activeFinder.isActiveState())");
				if (f.getObjId() == objId) {
					JDAssert.REQUIRE(activeFinder4Remove == null, "!(activeFinder4Remove == null)");
					activeFinder4Remove = f;
				}
			}
			if (activeFinder4Remove != null) {
				activeFinders.remove(activeFinder4Remove);
				activeFinder4Remove.setActiveState(false);
			}
			activeFinders.add(finder);
		}
		return activeFinder4Remove;
	}
	
	/**
	 * Returns null when no finder for this object id is active.
	 */
	public JDFindInStateRec removeActiveFinder4ObjId(long objId) {
		JDFindInStateRec activeFinder4Remove = null;
		for (JDFindInStateRec f : activeFinders) {
			JDAssert.REQUIRE(f.isActiveState(), "!(activeFinder.isActiveState())");
			if (f.getObjId() == objId) {
				JDAssert.REQUIRE(activeFinder4Remove == null, "!(activeFinder4Remove == null)");
				activeFinder4Remove = f;
			}
		}
		if (activeFinder4Remove != null) {
			activeFinder4Remove.setActiveState(false);
			activeFinders.remove(activeFinder4Remove);
		}
		return activeFinder4Remove;
	}

	/**
	 * The live list is returned, so changes made by callers alter the active set.
	 */
	public List<JDFindInStateRec> getActiveFinders() {
		return activeFinders;
	}

	void addGroup(JDStateRecScenarioIdGroupAction group) {
		groupFinders.add(new JDFindGroupInStateRec(group));
	}

}
