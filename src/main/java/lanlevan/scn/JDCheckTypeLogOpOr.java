/*
 * Logical OR over scenario values checked against the current value map. The plain check returns
 * true at the first passing operand. The logging variant evaluates all operands so every result
 * appears in its node.
 */
package lanlevan.scn;

import java.util.List;

import mirefen.JDMireFenMap;

public class JDCheckTypeLogOpOr extends JDCheckTypeLogOp {

	@Override
	public boolean check(long objId, JDMireFenMap jdMireFenMap) {
		List<JDStateRecScenarioVal> checkVal = this.getCheckVal();
		for (JDStateRecScenarioVal jdStateRecScenarioVal : checkVal) {
			if (jdStateRecScenarioVal.check(jdMireFenMap))
				return true;
		}
		// An empty operand list gives false.
		return false;
	}

	@Override
	public boolean check(long objId, String objname, JDMireFenMap jdMireFenMap, JDCheckLog root) {
		boolean res = false;
		JDCheckLogNode node = new JDCheckLogNode(this.getValueDesc());
		List<JDStateRecScenarioVal> checkVal = this.getCheckVal();
		// The loop goes on after a pass, so the log holds every operand's entry and not only those
		// up to the first success.
		for (JDStateRecScenarioVal jdStateRecScenarioVal : checkVal) {
			if (jdStateRecScenarioVal.check(jdMireFenMap, node))
				res = true;
		}
		node.setOk(res);
		// Attached only under a JDCheckLogNode parent; otherwise the result is returned without
		// being logged.
		if (root instanceof JDCheckLogNode) {
			JDCheckLogNode logNode = (JDCheckLogNode)root;
			logNode.getVals().add(node);
		}
		return res;
	}
	
	@Override
	public String getValueDesc() {
		return "OR";
	}

	@Override
	public String getValueAsHtmlString(long objId, String objName) {
		List<JDStateRecScenarioVal> checkVal = this.getCheckVal();
		String res = "<li>OR</li>";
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
