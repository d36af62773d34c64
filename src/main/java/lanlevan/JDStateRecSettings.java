/*
 * Holds the search options read by the run thread; by default every event count is checked, groups
 * are processed, not all results are shown, and a scenario is loaded rather than only extracting
 * black-box data.
 */
package lanlevan;

public class JDStateRecSettings {
	/**
	 * Has no setter, so it stays TST.
	 */
	private String scnType = "TST";
	private boolean showAllResult = false;
	private boolean checkEveryEC = true;
	private boolean processGroups = true;
	private boolean onlyBlackBoxExtract = false;

	public boolean isShowAllResult() {
		return showAllResult;
	}

	public void setShowAllResult(boolean showAllResult) {
		this.showAllResult = showAllResult;
	}

	public String getScnType() {
		return scnType;
	}

	public boolean isCheckEveryEC() {
		return checkEveryEC;
	}

	public void setCheckEveryEC(boolean checkEveryEC) {
		this.checkEveryEC = checkEveryEC;
	}

	public boolean isProcessGroups() {
		return processGroups;
	}

	public void setProcessGroups(boolean processGroups) {
		this.processGroups = processGroups;
	}

	public boolean isOnlyBlackBoxExtract() {
		return onlyBlackBoxExtract;
	}

	public void setOnlyBlackBoxExtract(boolean onlyBlackBoxExtract) {
		this.onlyBlackBoxExtract = onlyBlackBoxExtract;
	}

}
