/*
 * Logical AND over scenario values checked against the current value map. The plain check stops at
 * the first failing operand. The logging variant visits every operand so that its node records all
 * the results, then sets the node's flag to the combined result.
 */
package lanlevan.scn;

import java.util.List;

import mirefen.JDMireFenMap;

public class JDCheckTypeLogOpAnd extends JDCheckTypeLogOp {

	@Override
	public boolean check(long objId, JDMireFenMap jdMireFenMap) {
		List<JDStateRecScenarioVal> checkVal = this.getCheckVal();
		for (JDStateRecScenarioVal jdStateRecScenarioVal : checkVal) {
			if (!jdStateRecScenarioVal.check(jdMireFenMap))
				return false;
		}
		return true;
	}

	@Override
	public boolean check(long objId, String objName, JDMireFenMap jdMireFenMap, JDCheckLog root) {
		boolean res = true;
		JDCheckLogNode node = new JDCheckLogNode(this.getValueDesc());
		List<JDStateRecScenarioVal> checkVal = this.getCheckVal();
		if (checkVal.size() == 0) { // no check -> false
			res = false;
	    }
		// There is no early exit here, so every operand still runs and adds its entry under node,
		// and a failing AND shows all of its sub-results.
		for (JDStateRecScenarioVal jdStateRecScenarioVal : checkVal) {
			if (!jdStateRecScenarioVal.check(jdMireFenMap, node))
				res = false;
		}
		node.setOk(res);
		// The node is attached only when the parent is a JDCheckLogNode. With any other JDCheckLog
		// the result is still returned but is logged nowhere.
		if (root instanceof JDCheckLogNode) {
			JDCheckLogNode logNode = (JDCheckLogNode)root;
			logNode.getVals().add(node);
		}
		return res;
	}



	@Override
	public String getValueDesc() {
		return "AND";
	}

	/**
	 * Renders the definition rather than an evaluation: each operand's check type formats its own
	 * id and description, nested in a ul under an AND item.
	 */
	@Override
	public String getValueAsHtmlString(long objId, String objName) {
		List<JDStateRecScenarioVal> checkVal = this.getCheckVal();
		String res = "<li>AND</li>";
		res += "<ul>";
		for (JDStateRecScenarioVal jdStateRecScenarioVal : checkVal) {
			JDCheckType checkType = jdStateRecScenarioVal.getCheckType();
			String valueAsHtmlString = checkType.getValueAsHtmlString(jdStateRecScenarioVal.getDiagId(), jdStateRecScenarioVal.getDiagValDesc());
			res += valueAsHtmlString;
		}
		res += "</ul>";
		return res;
	}

	
	
	
}
