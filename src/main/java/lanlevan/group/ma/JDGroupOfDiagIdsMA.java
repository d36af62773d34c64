/*
 * Collects the diag ids of one MA trajectory for an RBC from the diagnostic configuration tree.
 * populateMe finds the node /name/MaTrajectory/CCrMaTrajComp_maId, takes its id and walks its
 * subtree depth-first. Children named CMaTraj_ contribute all their direct subnodes, and each of
 * those subnodes gets a JDCustomValMaDecoder stored in customDec. getCustomDecoder4Id serves those
 * decoders, so they exist only after populateMe has run.
 */
package lanlevan.group.ma;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import jdbase.JDLogger;
import jdbase.JDPath;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

import lanlevan.group.JDCustomValDecoder;
import lanlevan.group.JDCustomValMaDecoder;
import lanlevan.group.JDGroupOfDiagIdsBase;
import lanlevan.scn.JDRbsMap;

/**
 * 
 *         diag ids for MA
 * 
 */
public class JDGroupOfDiagIdsMA extends JDGroupOfDiagIdsBase {

	/**
	 * The cap is checked only on entry to each recursive call, so once a node is entered all its
	 * children are added and the list can end above 500.
	 */
	final private static int MAX_NODES = 500;

	/**
	 * rbc name
	 */
	@XmlElement(name = "rbcName")
	private String name;

	@XmlElement(name = "maId")
	private int maId;

	// key is diagId of ASW Id
	@XmlTransient
	Map<Long, JDCustomValDecoder> customDec;

	/**
	 * No arg constructor for JAXB
	 */
	public JDGroupOfDiagIdsMA() {
		customDec = new HashMap<Long, JDCustomValDecoder>();
	}

	/**
	 * @param name - rbc name
	 * @param maId - MA id
	 */
	public JDGroupOfDiagIdsMA(String name, int maId) {
		this.name = name;
		this.maId = maId;
		customDec = new HashMap<Long, JDCustomValDecoder>();
	}

	@Override
	public List<Long> populateMe(JDRbcDiagCfg diagCfg, JDRbsMap rbsMap) {
		List<Long> res = new LinkedList<>();
		// For name RBC1 and maId 3 this is /RBC1/MaTrajectory/CCrMaTrajComp_3.
		String diagPath = "/" + name + "/MaTrajectory/CCrMaTrajComp_" + maId;
		JDBeldeNorNode elementForPath = diagCfg.getRoot().getElementForPath(new JDPath(diagPath));
		if (elementForPath != null) {

			long id = elementForPath.getId();
			// Id 0 is skipped for the root and for ordinary subnodes.
			if (id != 0) {
				res.add(id);
			}

			addAllSubnodes2List(res, elementForPath);
		} else {
			JDLogger.MsgE("invalid diag MA path requested:" + diagPath);
		}
		return res;
	}

	@Override
	public String getGroupName() {
		return this.name;
	}

	/**
	 * recursively adds ids of subnodes; CMaTraj_ subnodes get a custom decoder
	 */
	private void addAllSubnodes2List(List<Long> res, JDBeldeNorNode elementForPath) {
		if (res.size() < MAX_NODES) {
			List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
			for (JDBeldeNorNode subnode : subnodes) {

				if (subnode.getName().startsWith("CMaTraj_")) {
					addAllRbsSubnodes2List(res, subnode);
				} else {

					long id = subnode.getId();
					if (id != 0) {
						res.add(id);
					}

					if (subnode.getSubnodes().size() > 0) {
						addAllSubnodes2List(res, subnode);
					}
				}
			}
		} else {
			JDLogger.MsgW("max nodes in diagId group reached");
		}
	}

	/**
	 * adds ids of RBS subnodes together with their custom decoders
	 */
	private void addAllRbsSubnodes2List(List<Long> res, JDBeldeNorNode elementForPath) {
		List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
		for (JDBeldeNorNode node : subnodes) {
			// Unlike other nodes, RBS subnodes are added even when their id is 0, and the walk
			// does not go below them.
			res.add(node.getId());
			JDCustomValMaDecoder customMaDecoder = new JDCustomValMaDecoder(node.getId());
			customDec.put(node.getId(), customMaDecoder);
		}
	}
  
  @Override
  public JDCustomValDecoder getCustomDecoder4Id(long id)
  {
    // Returns null for any id outside a CMaTraj_ branch, which makes the HTML renderers fall back
    // to the raw value.
    return customDec.get(id);
  }
}
