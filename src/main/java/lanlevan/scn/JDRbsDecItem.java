/*
 * One rbsdec entry pairing a diagnostic id with an RBS id, plus text attributes for type, position
 * and rbsTypeForHov, which JDRbsMap looks up.
 */
package lanlevan.scn;

public class JDRbsDecItem {

	
	/**
	 * Key of JDRbsMap's diagnostic-id index.
	 */
	long diagId; 
	
	/**
	 * Key of JDRbsMap's RBS-id index, through which the type, position and rbsTypeForHov lookups
	 * go.
	 */
	long rbsId;
	
	String rbsType;
	
	String rbsPosition;
	
	String rbsTypeForHov;

	/**
	 * JAXB needs this no-argument constructor to create entries from rbs elements.
	 */
	public JDRbsDecItem() {
	}


	public JDRbsDecItem(long diagId, long rbsId) {
		this.diagId = diagId;
		this.rbsId = rbsId;
	}


	public long getDiagId() {
		return diagId;
	}

	public void setDiagId(long diagId) {
		this.diagId = diagId;
	}

	public long getRbsId() {
		return rbsId;
	}

	public void setRbsId(long rbsId) {
		this.rbsId = rbsId;
	}


	public String getRbsType() {
		return rbsType;
	}


	public void setRbsType(String rbsType) {
		this.rbsType = rbsType;
	}


	public String getRbsPosition() {
		return rbsPosition;
	}


	public void setRbsPosition(String rbsPosition) {
		this.rbsPosition = rbsPosition;
	}


	public String getRbsTypeForHov() {
		return rbsTypeForHov;
	}


	public void setRbsTypeForHov(String rbsTypeForHov) {
		this.rbsTypeForHov = rbsTypeForHov;
	}

	
	
}
