/*
 * Writes an input or output data node's items as hex, and only an EC header for ECs without an
 * item.
 */
package nordanix;

import jddiagdb4.JDDiagDb4EcInfo;
import jddiagdb4.JDDiagDb4Item;

import vallerix.JDBeldeNorNode;

public class JDBlackBoxItemExtractorObu extends JDBlackBoxItemExtractor {

	public JDBlackBoxItemExtractorObu(JDBeldeNorNode exportNode) {
		super(exportNode);
	}

	@Override
	public void _exportBlackBoxData(JDDiagDb4EcInfo ecData, JDDiagDb4Item item) {
		try {
			if (item != null) {
				getBbWriter().addEC(ecData.getEc(), item.getData());
			} else {
				getBbWriter().addEC(ecData.getEc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getBBDataFileName() {
		// Nodes of type "RJOutputData" get a "_" prefix on their file name.
		if (getExportNode().getType().equals("RJOutputData"))
			return "_" + super.getBBDataFileName();
		else
			return super.getBBDataFileName();
	}
}
