/*
 * Writes a mapper node's items and, for ECs with no item, repeats the hex text of the last item
 * seen, so values carry forward between item ECs.
 */
package nordanix;

import jddiagdb4.JDDiagDb4EcInfo;
import jddiagdb4.JDDiagDb4Item;

import vallerix.JDBeldeNorNode;

public class JDBlackBoxItemExtractorMapper extends JDBlackBoxItemExtractor {
	/**
	 * Hex text of the most recent item, kept as bytes so that later ECs can write it verbatim.
	 */
	private byte[] mapperData;
	private boolean initialized;

	public JDBlackBoxItemExtractorMapper(JDBeldeNorNode exportNode) {
		super(exportNode);
	}

	@Override
	public void _exportBlackBoxData(JDDiagDb4EcInfo ecData, JDDiagDb4Item item) {
		try {
			if (item != null) {
				getBbWriter().addEC(ecData.getEc(), item.getData());
				initialized = true;
				// Recorded after writing, so every following item-less EC repeats exactly this
				// line.
				mapperData = JDBlackBoxWriter.getDataAsPlainHexString(item.getData()).getBytes();
			} else {
				if (mapperData != null) {
					getBbWriter().addECDataAsTxt(ecData.getEc(),mapperData);
				} else {
					// Before the first item arrives, there is nothing to repeat, so only the EC
					// header is written.
					getBbWriter().addEC(ecData.getEc());
				}
			}
		} catch (Exception e) {
			// Write failures are printed and swallowed; the caller carries on with the other
			// nodes.
			e.printStackTrace();
		}
	}

	public String getBBDataFileName() {
		if (getExportNode().getType().equals("RJOutMapperHolder"))
			return "_" + super.getBBDataFileName();
		else
			return super.getBBDataFileName();
	}
}
