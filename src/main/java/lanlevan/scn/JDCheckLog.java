/*
 * Abstract base for one check-log entry: a description plus a pass flag, which each subclass
 * renders as an HTML list fragment.
 */
package lanlevan.scn;

/**
 * Logovaci struktura - zaznam jednoho behu
 */
public abstract class JDCheckLog {


	private String objDesc;
	private boolean ok;

	
	public JDCheckLog(String objDesc, boolean ok) {
		super();
		this.objDesc = objDesc;
		this.ok = ok;
	}
	
	/**
	 * Leaves ok at false until setOk is called.
	 */
	public JDCheckLog(String objDesc) {
		super();
		this.objDesc = objDesc;
	}

	public String getObjDesc() {
		return objDesc;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	
	abstract public String getValueAsHtmlString();
	
	
}
