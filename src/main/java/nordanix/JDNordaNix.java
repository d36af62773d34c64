/*
 * Splits a stream of diagnostic items, ordered by EC, into one black-box file per configured node.
 * `initialize` writes the decoder files and builds an extractor for each node id in the mapping.
 * Each item's EC is compared with the current one: a lower EC starts a new run directory, a higher
 * EC closes the previous EC, and an equal EC adds to it. Closing an EC gives every node that
 * received no item an item-less entry, so each file gets one block per EC. `close` finishes the
 * last EC and releases all writers.
 */
package nordanix;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdbase.JDFile;
import jdbase.JDFilePath;
import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.JDDiagDb4EcInfo;
import jddiagdb4.JDDiagDb4Item;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

public class JDNordaNix {
	private String exportDir;
	/**
	 * Keyed by node id and looked up with each item's object id; a node id found in several
	 * mapping tables keeps the extractor put last.
	 */
	private Map<Long, JDBlackBoxItemExtractor> extractorMap = new HashMap<Long, JDBlackBoxItemExtractor>();
	/**
	 * Stays -1 until the first run directory is set up; the first run becomes run_0.
	 */
	private int runInDb = -1;
	/**
	 * Starts at the largest long, so the first item's EC is always lower and opens the first run.
	 */
	private long currentEc = Long.MAX_VALUE;
	private JDDiagDb4EcInfo ecInfo;
	private int itemsInEC = 0;

	public JDNordaNix(String exportDir) {
		this.exportDir = exportDir;
	}

	/**
	 * Must run before any export; with an empty map, items are dropped and no files are written.
	 */
	public void initialize(JDDiagDb4 rd, JDRbcDiagCfg diagCfg) {
		List<JDDiagDb4Decoder> decs = rd.getDecoders();
		for (JDDiagDb4Decoder dec : decs) {
			byte[] data = dec.getData();
			String name = dec.getName();
			// Each decoder's data goes to a file named after the decoder in the export root,
			// outside the run directories.
			JDFile.writeFile(JDFilePath.getPathToFile(exportDir, name), data);
		}
		Map<Long, JDBeldeNorNode> inData = diagCfg.getMapping().getInData();
		Collection<JDBeldeNorNode> inDataValues = inData.values();
		for (JDBeldeNorNode value : inDataValues) {
			extractorMap.put(value.getId(), new JDBlackBoxItemExtractorObu(value));
		}
		Map<Long, JDBeldeNorNode> outData = diagCfg.getMapping().getOutData();
		Collection<JDBeldeNorNode> outDataValues = outData.values();
		for (JDBeldeNorNode value : outDataValues) {
			extractorMap.put(value.getId(), new JDBlackBoxItemExtractorObu(value));
		}
		Map<Long, JDBeldeNorNode> inMappersMap = diagCfg.getMapping().getInMappersMap();
		Collection<JDBeldeNorNode> inMappersValues = inMappersMap.values();
		for (JDBeldeNorNode value : inMappersValues) {
			extractorMap.put(value.getId(), new JDBlackBoxItemExtractorMapper(value));
		}
		Map<Long, JDBeldeNorNode> outMappersMap = diagCfg.getMapping().getOutMappersMap();
		Collection<JDBeldeNorNode> outMappersValues = outMappersMap.values();
		for (JDBeldeNorNode value : outMappersValues) {
			extractorMap.put(value.getId(), new JDBlackBoxItemExtractorMapper(value));
		}
	}

	public void exportBlackBoxData(JDDiagDb4EcInfo ecData, JDDiagDb4Item item) {
		// take EC
		long ec = ecData.getEc();
		// An EC falling below the current one is taken as the start of a new recording: with the
		// current EC at 500, an item at EC 3 closes the run and opens the next run directory.
		if (ec < currentEc) {
			createNewRun();
			ecInfo = ecData;
			currentEc = ec;
			exportBlackBoxDataItem(ecData, item);
			itemsInEC = 1;
		} else if (ec > currentEc) {
			// `closeEC` reads `ecInfo`, which still holds the previous EC here, so it must run
			// before `ecInfo` is replaced.
			closeEC();
			ecInfo = ecData;
			currentEc = ec;
			exportBlackBoxDataItem(ecData, item);
			itemsInEC = 1;
		} else {
			exportBlackBoxDataItem(ecData, item);
			// Counts the items seen so far in the current EC; the extractor receives the count
			// from before this item.
			itemsInEC++;
		}
	}

	private void closeEC() {
		Collection<JDBlackBoxItemExtractor> values = extractorMap.values();
		for (JDBlackBoxItemExtractor value : values) {
			// Nodes without an item in this EC get an item-less entry; every extractor is then
			// cleared for the next EC.
			if (!value.isTouched())
				value.exportBlackBoxData(ecInfo);
			value.clear();
		}
	}

	private void exportBlackBoxDataItem(JDDiagDb4EcInfo ecData, JDDiagDb4Item item) {
		JDBlackBoxItemExtractor extractor = extractorMap.get(item.getObjId());
		// Items whose object id has no extractor are ignored.
		if (extractor != null) {
			extractor.exportBlackBoxData(ecData, item, itemsInEC);
		}
	}

	private void createNewRun() {
		Collection<JDBlackBoxItemExtractor> values = extractorMap.values();
		// On the first run there is no earlier EC or writer to close.
		if (runInDb != -1) {
			closeEC();
			for (JDBlackBoxItemExtractor value : values) {
				value.close();
			}
		}
		// The run number becomes part of the directory name, so the third run is written to run_2.
		runInDb++;
		String currExportDir = JDFilePath.getPathToFile(exportDir, "run_" + runInDb);
		Path dirToCreate = Paths.get(currExportDir);
		if (Files.notExists(dirToCreate)) {
			try {
				Files.createDirectory(dirToCreate);
			} catch (IOException ex) {
				JDLogger.MsgE("creating export dir failed:" + ex.getMessage());
				// Returns without creating writers, so this run gets no files.
				return;
			}
		}
		// An existing run directory is reused; each writer deletes its old file when it is
		// created.
		for (JDBlackBoxItemExtractor value : values) {
			value.create(currExportDir);
		}
	}

	public void close() {
		// Without any item exported there is no run and no EC to close.
		if (runInDb != -1) {
			closeEC();
		}
		// Writers already closed or never created are skipped by the extractors' own null checks.
		Collection<JDBlackBoxItemExtractor> values = extractorMap.values();
		for (JDBlackBoxItemExtractor value : values) {
			value.close();
		}
	}

}
