/*
 * Describes one part of a state-recognition scenario: a start value, a list of check values and a
 * list of continuous-check values. JAXB maps these to the start, check/value and
 * continuousCheck/value XML elements. The HTML getters render each value through its own
 * getValueAsHtmlString and wrap each result in a bordered div.
 */
package lanlevan.scn;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlTransient;

public class JDStateRecScenarioPart {
	@XmlElement(name="start")
	private JDStateRecScenarioVal startEvent;
	
	@XmlElementWrapper(name="check")
	@XmlElement(name="value")
	private List<JDStateRecScenarioVal> checkVal = new ArrayList<JDStateRecScenarioVal>();
	
	/**
	 * Defaults to false and is only stored and returned here; nothing in this class reads it.
	 */
	private boolean useCheckAsContinuous=false;
	
	@XmlElementWrapper(name="continuousCheck")
	@XmlElement(name="value")
	private List<JDStateRecScenarioVal> continuousChecks = new ArrayList<JDStateRecScenarioVal>();

	public JDStateRecScenarioPart(JDStateRecScenarioVal startEvent) {
		this.startEvent=startEvent;
	}
	/**
	 * No-argument constructor for JAXB unmarshalling; it leaves startEvent null until the start
	 * element is read.
	 */
	public JDStateRecScenarioPart(){
		
	}
	public JDStateRecScenarioVal getStartEvent() {
		return startEvent;
	}

	public List<JDStateRecScenarioVal> getCheckVal() {
		return checkVal;
	}

	/**
	 * startEvent is dereferenced without a check, so it must be non-null before calling; the
	 * result is a single bordered block.
	 */
	public String getStartValueAsHtmlString(){
		String res ="<br><div style='border-style:solid'>"
				   +"<ul>";
			String start = startEvent.getValueAsHtmlString();
			res +=start;
			res+="</div>";
			
		return res;
	}
	
	/**
	 * Builds one bordered block per check value, in list order; an empty list gives an empty
	 * string.
	 */
	public String getCheckValueAsHtmlString(){
		String res ="";
		for(JDStateRecScenarioVal val:checkVal){
			res +="<br><div style='border-style:solid'>"
				   +"<ul>";
			String check = val.getValueAsHtmlString();
			res +=check;
			res+="</div>";
		}
		return res;
	}
	
	/**
	 * Same rendering as getCheckValueAsHtmlString, applied to continuousChecks instead.
	 */
	public String getContinuousCheckValueAsHtmlString(){
		String res="";
		for (JDStateRecScenarioVal val : continuousChecks) {
			res +="<br><div style='border-style:solid'>"
				   +"<ul>";
			String check = val.getValueAsHtmlString();
			res +=check;
			res+="</div>";
		}
		return res;
	}
	
	public boolean isUseCheckAsContinuous() {
		return useCheckAsContinuous;
	}
	public void setUseCheckAsContinuous(boolean useCheckAsContinuous) {
		this.useCheckAsContinuous = useCheckAsContinuous;
	}


	public List<JDStateRecScenarioVal> getContinuousChecks() {
		return continuousChecks;
	}

	/**
	 * Stores the given list reference, so later changes to the caller's list show through
	 * getContinuousChecks.
	 */
	@XmlTransient
	public void setContinuousChecks(List<JDStateRecScenarioVal> continuousChecks) {
		this.continuousChecks = continuousChecks;
	}

	
}
