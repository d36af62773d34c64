/*
 * Runs one search on its own thread: run builds an event finder from either a loaded scenario or a
 * black-box-only scenario, lets it search, and records the outcome in a JDLanleVanState that other
 * threads read through getFindState and flag through stopMe. A failure while loading leaves the
 * state Failed and skips the search, and cleanup with memory logging runs when the thread ends.
 */
package lanlevan;

import java.io.File;

import jdbase.JDAssert;
import jdbase.JDFilePath;
import jdbase.JDLogger;

import jddiagdb4.megatron.JDMegatronFindException;

import lanlevan.scn.JDCheckType;
import lanlevan.scn.JDCheckTypeValueEq;
import lanlevan.scn.JDStateRecScenario;
import lanlevan.scn.JDStateRecScenarioPart;

public class JDLanleVanThread extends Thread {

	private String dbFile;
	private String scenario;
	private String exportDirectory;
	private String exportFullPath;
	private String exportName;
	private JDStateRecSettings settings;
	private boolean running;

	private JDStateRecEventFinder finder;
	private JDLanleVanState state = new JDLanleVanState();

	public JDLanleVanThread(String scenario, String dbFile, String exportDirectory, JDStateRecSettings settings, String exportName) {
		this.dbFile = dbFile;
		this.exportDirectory = exportDirectory;
		this.settings = settings;
		this.exportFullPath = JDFilePath.getPathToFile(exportDirectory, exportName);
		this.exportName = exportName;
		this.scenario = scenario;
	}

	private void loadFinder() {
		// File.mkdir creates only the last directory of the path, so existence is checked again
		// afterwards and a missing folder fails the run.
		File dir = new File(this.exportFullPath);
		if (!dir.exists()) {
			dir.mkdir();
		}
		if (!dir.exists()) {
			state.setState(JDLanleVanState.STATE_FAILED, "can't create export folder");
			return;
		}
		try {
			JDStateRecScenario scn = null;
			// Black-box mode builds a scenario named BlackBoxExtract in code instead of loading
			// one.
			if (settings.isOnlyBlackBoxExtract()) {
				JDLogger.MsgI("Creating BlackBox scenario");
				scn = new JDStateRecScenario("BlackBoxExtract");
				scn.setExportBlackBoxData(true);
				finder = new JDStateRecEventFinder(settings, scn, exportFullPath, exportName, dbFile, state);
			} else {
				JDLogger.MsgI("Creating stateRec scenario");
				scn = JDStateRecScenario.loadObjectTree(this.scenario);
				if (scn == null) {
					JDLogger.MsgI("Creating stateRec scenario FAILED");
					state.setState(JDLanleVanState.STATE_FAILED, "loading scenario:" + this.scenario + " failed!!!");
				} else {
					scn.exportAsHtml(this.exportFullPath);
					JDLogger.MsgI("Creating stateRec scenario END");
					finder = new JDStateRecEventFinder(settings, scn, exportFullPath, exportName, dbFile, state);
				}
			}
		} catch (Exception ex) {
			// Any exception while loading becomes a Failed state carrying its message instead of
			// propagating.
			state.setState(JDLanleVanState.STATE_FAILED, ex.getMessage());
		}
	}

	@Override
	public void run() {
		try {
			running = true;
			runSingleScenario();
		} catch (JDMegatronFindException ex) {
			ex.printStackTrace();
			state.setState(JDLanleVanState.STATE_FAILED, ex.getMessage());
		} finally {
			closeAll();
			running = false;
		}
	}

	private void runSingleScenario() throws JDMegatronFindException {
		// The "loading CFG" message lasts only while loading; the plain setState below clears it.
		state.setState(JDLanleVanState.STATE_RUNNING, "loading CFG");
		loadFinder();
		if (state.getState() != JDLanleVanState.STATE_FAILED) {
			state.setState(JDLanleVanState.STATE_RUNNING);
			finder.find();
			// find sets Failed or Canceled itself; only a search still running has completed.
			if (state.getState() == JDLanleVanState.STATE_RUNNING) {
				state.setState(JDLanleVanState.STATE_COMPLETED, "Done");
			}
		}
	}

	public JDLanleVanState getFindState() {
		return this.state;
	}

	public boolean isRunning() {
		return this.running;
	}

	public void stopMe() {
		// Only sets the flag on the state object that was also handed to the finder; the thread is
		// not interrupted.
		state.setStopMe();
	}

	private void closeAll() {
		Runtime runtime = Runtime.getRuntime();
		long freeMemory = runtime.freeMemory();
		long maxMemory = runtime.maxMemory();
		JDLogger.MsgI("Max mem:" + maxMemory);
		JDLogger.MsgI("Free mem:" + freeMemory);
		// the finder is missing when loading the scenario failed
		if (finder != null) {
			finder.closeAll();
		}
		JDLogger.MsgW("Cleaning mem...");
		// System.gc is only a request, so the second memory figures may not differ.
		System.gc();
		freeMemory = runtime.freeMemory();
		maxMemory = runtime.maxMemory();
		JDLogger.MsgI("Max mem:" + maxMemory);
		JDLogger.MsgI("Free mem:" + freeMemory);
	}

	private void populateProcessor(JDLanleVanEvProcessor findEventProcessor, JDStateRecScenario scn) {
		for (JDStateRecScenarioPart part : scn.getParts()) {
			// For each part, an any-value finder is keyed by the start event's diag id, so a later
			// part with the same id replaces it, and a value finder is keyed by that id and the
			// value its equality check expects.
			findEventProcessor.addFinder4ObjIdUnknownVal(part.getStartEvent().getDiagId(), new JDFindInStateRecUnknwnVal(part));
			JDCheckType checkType = part.getStartEvent().getCheckType();
			if (checkType instanceof JDCheckTypeValueEq) {
				JDCheckTypeValueEq eq = (JDCheckTypeValueEq) checkType;
				findEventProcessor.addFinder4ObjIdVal(part.getStartEvent().getDiagId(), eq.getValue(), new JDFindInStateRecScnPart(part));

			} else {
				// Start events with any check type other than an equality check are reported
				// through JDAssert.FAIL.
				JDAssert.FAIL("invalid check type 4 start event:" + part.getStartEvent().getDiagId());
			}

		}

	}
}
