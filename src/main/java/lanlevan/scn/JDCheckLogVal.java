/*
 * A leaf log entry holding one compared value, the expected value and an operation name, rendered
 * as a single coloured HTML list item.
 */
package lanlevan.scn;

/**
 * Structurte represents line icluded value
 */
public class JDCheckLogVal extends JDCheckLog {

	
	private String value;
	private String desiredValue;
	
	private String operation;
	
	/**
	 * The arguments are value, desired value, description, flag and operation. The one-argument
	 * constructor leaves value, desiredValue and operation null, and these then print as the text
	 * null.
	 */
	public JDCheckLogVal(String value, String desiredValue, String objDesc, boolean ok, String operation) {
		super(objDesc, ok);
		this.value = value;
		this.desiredValue = desiredValue;
		this.operation = operation;
	}
	
	public JDCheckLogVal(String objDesc) {
		super(objDesc);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDesiredValue() {
		return desiredValue;
	}

	public void setDesiredValue(String desiredValue) {
		this.desiredValue = desiredValue;
	}

	@Override
	public String getValueAsHtmlString(){
		String res = "";
		// A passing entry joins the two values with == and a failing one with !=. For example,
		// value 3, desired 5, operation EQUAL and not ok render in red as (EQUAL) 3!=5.
		if (this.isOk()) 
			res += "<li><u><b>" + this.getObjDesc() + ":</b></u><span style='color:green'>(" + operation + ")"+  this.value + "==" + this.desiredValue + "</span></li>";
		else
			res += "<li><u><b>" + this.getObjDesc() + ":</b></u><span style='color:red'>(" + operation + ") "+  this.value + "!=" + this.desiredValue + " </span></li>";
		return res;
	}
	
}
