/*
 * Holds the progress of one search run: a state code that indexes the name arrays, an optional
 * message, the start, stop and current event counts, and a stop flag that is set once and never
 * cleared.
 */
package lanlevan;

public class JDLanleVanState {

	public static final int STATE_NOT_STARTED = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_COMPLETED = 2;
	public static final int STATE_FAILED = 3;
	public static final int STATE_CANCELED = 4;
	public static final String[] STATE_NAMES = { "Not Started", "Running", "Completed", "Failed", "Canceled" };
	public static final String[] STATE_NAMES_CZ = { "Neb\u011b\u017e\u00ed", "B\u011b\u017e\u00ed", "Hotovo", "Zlyhalo", "Zru\u0161eno" };
	private int state;
	private String msg = "";
	private long startEc;
	private long stopEc;
	private long currentEc;
	private boolean stopMe = false;

	public int getState() {
		return state;
	}

	public String getStateString() {
		// The state code indexes STATE_NAMES directly, so a code outside 0 to 4 throws
		// ArrayIndexOutOfBoundsException.
		return STATE_NAMES[state];
	}

	public String getStateAndMessageString() {
		if (!msg.equals(""))
			return STATE_NAMES[state] + " (Msg:" + msg + ")";
		else
			return STATE_NAMES[state];
	}

	public void setState(int state) {
		// Setting a state without a message clears any earlier message.
		this.state = state;
		this.msg = "";
	}

	public void setState(int state, String msg) {
		this.state = state;
		if (msg == null) {
			this.msg = "";
		} else {
			this.msg = msg;
		}
	}

	public String getMsg() {
		if (msg != null) {
			return msg;
		} else {
			return "";
		}
	}

	public boolean isStopMe() {
		return stopMe;
	}

	public void setStopMe() {
		this.stopMe = true;
	}

	public long getStartEc() {
		return startEc;
	}

	public void setStartEc(long startEc) {
		this.startEc = startEc;
	}

	public long getStopEc() {
		return stopEc;
	}

	public void setStopEc(long stopEc) {
		this.stopEc = stopEc;
	}

	public long getCurrentEc() {
		return currentEc;
	}

	public void setCurrentEc(long currentEc) {
		this.currentEc = currentEc;
	}

	/**
	 * Example: start 100, stop 300 and current 150 give 50 / 200 = 0.25, returned as 25; equal
	 * start and stop make the double division give NaN or infinity.
	 */
	public int getPositionAsPercentil() {
		long interval = stopEc - startEc;
		long position = currentEc - startEc;
		double pos = (double) position / interval;
		int posPerc = (int) (100.0 * pos);
		return posPerc;
	}

}
