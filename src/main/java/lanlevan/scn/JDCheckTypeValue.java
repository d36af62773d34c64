/*
 * Base for checks that compare an object's reading with one fixed long value; valueDesc labels it
 * in logs and HTML.
 */
package lanlevan.scn;

public abstract class JDCheckTypeValue extends JDCheckType {

	private long value;

	private String valueDesc;
	

	/**
	 * Leaves value 0 and valueDesc null until the setters fill them.
	 */
	public JDCheckTypeValue() {
		super();
	}


	public JDCheckTypeValue(long value, String valueDesc) {
		super();
		this.value = value;
		this.valueDesc = valueDesc;
	}




	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	@Override
	public String getValueDesc() {
		return valueDesc;
	}

	public void setValueDesc(String valueDesc) {
		this.valueDesc = valueDesc;
	}


	

	
}
