/*
 * Shared base for the AND and OR operators, holding the operand list that JAXB maps to value
 * elements inside a check wrapper element.
 */
package lanlevan.scn;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public abstract class JDCheckTypeLogOp extends JDCheckType {

	@XmlElement(name="value")
	@XmlElementWrapper(name="check")
	private List<JDStateRecScenarioVal> checkVal = new ArrayList<JDStateRecScenarioVal>();

	public List<JDStateRecScenarioVal> getCheckVal() {
		return checkVal;
	}
	
}
