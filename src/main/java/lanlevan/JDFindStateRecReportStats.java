/*
 * Four counters start at zero, are raised one step at a time through the add methods, and are read
 * by the report when generateReport fills its statistics table.
 */
package lanlevan;

public class JDFindStateRecReportStats {
	
	private int found;
	private int foundRare;
	private int failed;
	private int unused;

	public int getFound(){
		return found;
	}

	public  void addFound() {
		found++;
	}

	public int getFailed() {
		return failed;
	}

	public  void addFailed() {
		failed++;
	}

	public int getUnused() {
		return unused;
	}

	public  void addUnused() {
		unused++;
	}

	public int getFoundRare() {
		return foundRare;
	}

	public void addFoundRare() {
		foundRare++;
		
	}
}
