/*
 * Gathers every OBU input and output diag id from the configuration's mapping and maps each of
 * them to one shared JDCustomObuValDecoder. populateMe fills the list and the decoder map;
 * getCustomDecoder4Id then returns that decoder for any collected id and null otherwise.
 */
package lanlevan.group.ma;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

import lanlevan.group.JDCustomObuValDecoder;
import lanlevan.group.JDCustomValDecoder;
import lanlevan.group.JDGroupOfDiagIdsBase;
import lanlevan.scn.JDRbsMap;

/**
 * Group of all OBU input and output diag ids, decoded by one shared OBU decoder.
 *
 */
public class JDGroupOfDiagIdsObuInOut extends JDGroupOfDiagIdsBase {

	@XmlTransient
	Map<Long,JDCustomValDecoder>customDec=new HashMap<Long, JDCustomValDecoder>();
	/**
	 * One instance serves all ids, so any state it keeps is shared across them.
	 */
	@XmlTransient
	JDCustomObuValDecoder obuDec = new JDCustomObuValDecoder();
	@XmlTransient
	JDRbsMap rbsMap;
	@XmlTransient
	JDRbcDiagCfg diagCfg;



	public JDGroupOfDiagIdsObuInOut() {
		super();
	}


	@Override
	public List<Long> populateMe(JDRbcDiagCfg diagCfg, JDRbsMap rbsMap) {
		this.rbsMap = rbsMap;
		this.diagCfg = diagCfg;
		LinkedList<Long> res = new LinkedList<Long>();

		Map<Long, JDBeldeNorNode> inData = diagCfg.getMapping().getInData();
		Collection<JDBeldeNorNode> values = inData.values();
		for (JDBeldeNorNode value : values) {
			long id = value.getId();
			res.add(id);
			customDec.put(id, obuDec);
		}

		Map<Long, JDBeldeNorNode> outData = diagCfg.getMapping().getOutData();
		Collection<JDBeldeNorNode> outValues = outData.values();

		// An id present in both maps appears twice in the returned list but only once in
		// customDec.
		for (JDBeldeNorNode node : outValues) {
			long id = node.getId();
			res.add(id);
			customDec.put(id, obuDec);
		}

		return res;
	}


	@Override
	public String getGroupName() {
		return "OBU in/out  changed";
	}


	@Override
	public JDCustomValDecoder getCustomDecoder4Id(long id) {
		return customDec.get(id);
	}


}
