package lanlevan.scn;

import mirefen.JDMireFenMap;

public abstract class JDCheckType {

	
	/**
	 * Pozadavky, ktere dle typu reseni ma rekurzivne overovat
	 * @param objId
	 * @param jdMireFenMap
	 * @return true pokud pozadavek splnen
	 */
	abstract public boolean check(long objId, JDMireFenMap jdMireFenMap);
	
	
	/**
	 * Logging variant: records its outcome under root, which must be a JDCheckLogNode to receive
	 * entries.
	 */
	abstract public boolean check(long objId, String objName, JDMireFenMap jdMireFenMap, JDCheckLog root);
	
	
	abstract public String getValueDesc();
	
	
	/**
	 * Describes the configured condition, not an evaluated result.
	 */
	abstract public String getValueAsHtmlString(long objId, String objDesc);
	
	
}
