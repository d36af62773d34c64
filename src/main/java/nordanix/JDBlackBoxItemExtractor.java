/*
 * Writes the black-box data of one configured node, one entry per EC, through a writer that
 * `create` opens in a run directory and `close` releases. Items reach it through
 * `exportBlackBoxData` with an item. At the end of each EC the item-less variant covers nodes that
 * got no item. The `touched` flag marks that the current EC has been handled for this node, and
 * `clear` resets it for the next EC. `currEc` remembers the last EC handled so that the first EC,
 * repeated ECs and gaps are logged. Subclasses decide what `_exportBlackBoxData` writes.
 */
package nordanix;

import jdbase.JDAssert;
import jdbase.JDFilePath;
import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4EcInfo;
import jddiagdb4.JDDiagDb4Item;

import vallerix.JDBeldeNorNode;

abstract class JDBlackBoxItemExtractor {
	private JDBeldeNorNode exportNode;
	private boolean touched;
	private JDBlackBoxWriter bbWriter;
	/**
	 * -1 means that no EC has been handled yet, so the next call logs a start instead of checking
	 * continuity; `clear` does not reset it.
	 */
	private long currEc = -1;

	public JDBlackBoxItemExtractor(JDBeldeNorNode exportNode) {
		this.exportNode = exportNode;
	}

	public void create(String exportDir) {
		bbWriter = new JDBlackBoxWriter(JDFilePath.getPathToFile(exportDir, getBBDataFileName()));
		bbWriter.create();
	}

	public void close() {
		if (bbWriter != null) {
			bbWriter.close();
			bbWriter = null;
		}
	}

	protected JDBlackBoxWriter getBbWriter() {
		return bbWriter;
	}

	public void exportBlackBoxData(JDDiagDb4EcInfo ecData, JDDiagDb4Item item) {
		// A second item for the same node within one EC only logs a warning; the item is still
		// passed on and written.
		if (touched)
			JDLogger
					.MsgW("check touched failed !(touched==false) currEC:" + currEc + " " + exportNode.getType() + "::"
							+ exportNode.getName() + "objID:" + item.getObjId() + " itemId:" + item.getId());
		touched = true;
		// CHECK
		if (currEc == -1) {
			currEc = ecData.getEc();
			JDLogger.MsgE("BBEC START " + exportNode.getType() + "::" + exportNode.getName() + " currEC:" + currEc);
		} else {
			// The next EC is expected to be `currEc` + 1; with `currEc` 7, an incoming 7 is logged
			// as a duplication and an incoming 9 as a flow error showing both values, and
			// processing goes on in both cases.
			if (currEc + 1 != ecData.getEc()) {
				if (currEc == ecData.getEc()) {
					JDLogger.MsgE(
							"BBEC error duplication " + exportNode.getType() + "::" + exportNode.getName() + " currEC:"
									+ currEc);
				} else {
					JDLogger.MsgE("BBEC error flow " + exportNode.getType() + "::" + exportNode.getName() + " currEC:"
							+ currEc + " addedEC:" + ecData.getEc());
				}
			}
		}
		// The incoming EC becomes the reference for the next check whether or not the check
		// passed.
		currEc = ecData.getEc();
		_exportBlackBoxData(ecData, item);
	}

	public void exportBlackBoxData(JDDiagDb4EcInfo ecData) {
		// `closeEC` only calls this variant for extractors not touched in the EC, which is the
		// condition required here.
		JDAssert.REQUIRE(touched == false, "!(touched==false)");
		touched = true;
		if (currEc == -1) {
			currEc = ecData.getEc();
			JDLogger.MsgE("BBEC START (CLOSEEC)" + exportNode.getType() + "::" + exportNode.getName() + " currEC:"
					+ currEc);
		} else {
			if (currEc + 1 != ecData.getEc()) {
				if (currEc == ecData.getEc()) {
					JDLogger.MsgE("BBEC error duplication (CLOSEEC)" + exportNode.getType() + "::"
							+ exportNode.getName() + " currEC:" + currEc);
				} else {
					JDLogger.MsgE(
							"BBEC error flow (CLOSEEC)" + exportNode.getType() + "::" + exportNode.getName() + " currEC:"
									+ currEc + " addedEC:" + ecData.getEc());
				}
			}
		}
		currEc = ecData.getEc();
		// No entry is written when `create` was never called or `close` has already run; the EC is
		// still recorded as handled.
		if (bbWriter != null) {
			_exportBlackBoxData(ecData, null);
		}

	}

	/**
	 * `item` is null when the EC closed without any item for this node.
	 */
	abstract public  void _exportBlackBoxData(JDDiagDb4EcInfo ecData, JDDiagDb4Item item);

	/**
	 * Always reports true; no state is consulted.
	 */
	public boolean isInitilized() {
		return true;
	}

	/**
	 * The file is named after the node, for example "Brake.txt"; subclasses may add a "_" prefix
	 * for certain node types.
	 */
	public String getBBDataFileName() {
		return exportNode.getName() + ".txt";
	}

	public boolean isTouched() {
		return touched;
	}

	public void clear() {
		touched = false;
	}

	protected JDBeldeNorNode getExportNode() {
		return exportNode;
	}

	/**
	 * Same checks as the two-argument item variant; `itemsInEC` only appears in the duplicate
	 * warning.
	 */
	void exportBlackBoxData(JDDiagDb4EcInfo ecData, JDDiagDb4Item item, int itemsInEC) {
		if (touched)
			JDLogger
					.MsgW("check touched failed !(touched==false) currEC:" + currEc + " " + exportNode.getType() + "::"
							+ exportNode.getName() + "objID:" + item.getObjId() + " itemId:" + item.getId()
							+ " itemInEC:" + itemsInEC);
		touched = true;
		// CHECK
		if (currEc == -1) {
			currEc = ecData.getEc();
			JDLogger.MsgE("BBEC START " + exportNode.getType() + "::" + exportNode.getName() + " currEC:" + currEc);
		} else {
			if (currEc + 1 != ecData.getEc()) {
				if (currEc == ecData.getEc()) {
					JDLogger.MsgE(
							"BBEC error duplication " + exportNode.getType() + "::" + exportNode.getName() + " currEC:"
									+ currEc);
				} else {
					JDLogger.MsgE("BBEC error flow " + exportNode.getType() + "::" + exportNode.getName() + " currEC:"
							+ currEc + " addedEC:" + ecData.getEc());
				}
			}
		}
		currEc = ecData.getEc();
		_exportBlackBoxData(ecData, item);
	}

}
