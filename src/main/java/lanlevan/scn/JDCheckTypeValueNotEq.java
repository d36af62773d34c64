/*
 * Inequality check of the map's reading for an object id against the configured value. An invalid
 * reading fails, and the logging variant appends one JDCheckLogVal per call.
 */
package lanlevan.scn;

import mirefen.JDMireFen;
import mirefen.JDMireFenMap;

public class JDCheckTypeValueNotEq extends JDCheckTypeValue {

	
	public JDCheckTypeValueNotEq() {
		super();
	}

	public JDCheckTypeValueNotEq(long value, String valDesc) {
		super(value, valDesc);
	}

	@Override
	public boolean check(long objId, JDMireFenMap jdMireFenMap) {
		long value = this.getValue();
		JDMireFen value4Id = jdMireFenMap.getValue4Id(objId);
		// An invalid reading fails even if its number differs from the configured value.
		if (value4Id.isValid()) {
			if (value4Id.getValueAsLong()!=value) {
				return true;
			}
		}
		return false;
	}
	
	
	@Override
	public boolean check(long objId, String objName, JDMireFenMap jdMireFenMap, JDCheckLog root) {
		if (root instanceof JDCheckLogNode) {
			JDCheckLogNode logNode = (JDCheckLogNode)root;
			long value = this.getValue();
			JDMireFen value4Id = jdMireFenMap.getValue4Id(objId);
			if (value4Id.isValid()) {
				if (value4Id.getValueAsLong()!=value) {
					// desiredValue is the reading prefixed with !, so configured 1 and reading 4
					// render as (NEQUAL)1==!4 when the check passes.
					logNode.getVals().add(new JDCheckLogVal(""+value,"!"+value4Id.getValueAsLong(), objName+"::"+this.getValueDesc(),true, "NEQUAL"));
					return true;
				}
			}
			logNode.getVals().add(new JDCheckLogVal(""+value,"!"+value4Id.getValueAsLong(), objName+"::"+this.getValueDesc(),false, "NEQUAL"));
			return false;
		}
		// Without a JDCheckLogNode parent, the check is skipped and false is returned.
		return false;
	}

	
	@Override
	public String getValueAsHtmlString(long objId, String objName) {
		return "<li><u><b>" + objName + "[id:" + objId + "]</b></u><span style='color:green'> != " + this.getValueDesc() + " [" + this.getValue() + "]</span></li>";
	}



	
	
	
}
