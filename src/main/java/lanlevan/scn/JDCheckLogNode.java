/*
 * A log entry that holds child entries and renders them as a nested HTML list; the check operators
 * create one, fill it through getVals and attach it under a parent node.
 */
package lanlevan.scn;

import java.util.ArrayList;
import java.util.List;

/**
 * Structure with childs
 */
public class JDCheckLogNode extends JDCheckLog {

	
	private List<JDCheckLog> vals = new ArrayList<JDCheckLog>();
	
	public JDCheckLogNode(String objDesc, boolean ok) {
		super(objDesc, ok);
	}
	
	public JDCheckLogNode(String objDesc) {
		super(objDesc);
	}
	
	
	
	
	public List<JDCheckLog> getVals() {
		return vals;
	}

	public void setVals(List<JDCheckLog> vals) {
		this.vals = vals;
	}

	@Override
	public String getValueAsHtmlString(){
		String res = "";
		if (this.isOk()) 
			res += "<li><u><b>" + this.getObjDesc() + ":</b></u><span style='color:green'>OK</span></li>";
		else
			res += "<li><u><b>" + this.getObjDesc() + ":</b></u><span style='color:red'>FAIL</span></li>";
		// Children sit in their own ul, so each tree level nests one step deeper; an empty child
		// list still yields an empty ul pair.
		res += "<ul>";
		List<JDCheckLog> childVals = this.getVals();
		for (JDCheckLog logLine : childVals) {
			res += logLine.getValueAsHtmlString();
		}
		res += "</ul>";
		return res;
	}



}
