/*
 * Pairs a diagnostic id and an optional description with a check type, and evaluates that check
 * against a JDMireFenMap state record. For XML, the element name used for the check type (equal,
 * nequal, and, or) decides which JDCheckType subclass is created. Both check methods pass the id
 * to the check type, and the logging variant also passes the description and the log.
 */
package lanlevan.scn;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlTransient;

import jdbase.JDAssert;

import mirefen.JDMireFenMap;

public class JDStateRecScenarioVal {
	private long diagId;
	private String diagValDesc;
	
	@XmlElements({
		// For example, an equal element unmarshals to JDCheckTypeValueEq; a check type of any
		// other class has no element name here.
		@XmlElement(name="equal",type=JDCheckTypeValueEq.class),
		@XmlElement(name="nequal",type=JDCheckTypeValueNotEq.class), 
		@XmlElement(name="and",type=JDCheckTypeLogOpAnd.class), 
		@XmlElement(name="or",type=JDCheckTypeLogOpOr.class)
		})
	private JDCheckType checkType;
	
	/**
	 * Used by JAXB; checkType stays null until it is set, so check would fail its precondition.
	 */
	public JDStateRecScenarioVal(){
		
	}
	/**
	 * diagValDesc stays null with this constructor, so the logging check and the HTML rendering
	 * receive null.
	 */
	public JDStateRecScenarioVal(long diagId, JDCheckType checkType) {
		this.diagId = diagId;
		
		this.checkType = checkType;
	}
	public JDStateRecScenarioVal(long diagId, String diagValDesc,
			JDCheckType checkType) {
		this.diagId = diagId;
		this.diagValDesc = diagValDesc;
		this.checkType = checkType;
	}
	public long getDiagId() {
		return diagId;
	}
	public void setDiagId(long diagId) {
		this.diagId = diagId;
	}
	
	public String getDiagValDesc() {
		return diagValDesc;
	}
	public void setDiagValDesc(String diagValDesc) {
		this.diagValDesc = diagValDesc;
	}
	public JDCheckType getCheckType() {
		return checkType;
	}

	@XmlTransient
	public void setCheckType(JDCheckType checkType) {
		this.checkType = checkType;
	}

	public boolean check(JDMireFenMap stateRec) {
		// A check type must be set; the no-argument constructor does not ensure this.
		JDAssert.REQUIRE(checkType!=null, "!(checkType!=null)");
		
		return  checkType.check(diagId,stateRec);
	}
	
	public boolean check(JDMireFenMap stateRec,JDCheckLog log) {
		JDAssert.REQUIRE(checkType!=null, "!(checkType!=null)");
		
		return  checkType.check(diagId,getDiagValDesc(), stateRec,log);
	}
	
	public String getValueAsHtmlString(){
		String res="";
		// With no check type the value renders as an empty string, rather than failing the way
		// check does.
		if(checkType!=null)
		   res = checkType.getValueAsHtmlString(diagId, getDiagValDesc());
		return res;
	}
	
}
