/*
 * Collects the diag ids of one MA in one named RBC configuration, covering the localization node
 * and the MA trajectory subtree but no ICV node. populateMe must run first; it stores the RBS map
 * and config and fills customDec, the slot table and the id fields, which getCustomDecoder4Id and
 * the getters then read. The trajectory walk recurses through addAllSubnodes2List and passes each
 * CMaTraj_ node's direct children to addAllRbsSubnodes2List.
 */
package lanlevan.group.ma;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import jdbase.JDAssert;
import jdbase.JDLogger;
import jdbase.JDPath;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

import lanlevan.group.JDCustomValDecoder;
import lanlevan.group.JDCustomValRbsDecoder;
import lanlevan.group.JDGroupOfDiagIdsBase;
import lanlevan.scn.JDRbsMap;

/**
 * Group of diag ids belonging to one MA (movement authority), including its
 * localization node.
 *
 */
public class JDGroupOfDiagIdsMA3 extends JDGroupOfDiagIdsBase {

	/**
	 * Checked only when addAllSubnodes2List is entered, so the list may grow past it within one
	 * call.
	 */
	private static final int MAX_NODES=500;
	@XmlElement(name="rbcName")
	private String name;
	@XmlElement(name="maId")
	private int maId;

	@XmlTransient
	Map<Long,JDCustomValDecoder>customDec=new HashMap<Long, JDCustomValDecoder>();
	@XmlTransient
	JDRbsMap rbsMap;
	@XmlTransient
	JDRbcDiagCfg diagCfg;
	@XmlTransient
	long localizationInRbsDiagId=-1;
	@XmlTransient
	long maTrajTypeDiagId=-1;
	/**
	 * Maps the slot parsed from a child's name (0..254) to its diag id; -1 means no child claimed
	 * the slot.
	 */
	@XmlTransient
	long MaTrajRBSDiagIdx[]=new long[255];




	/**
	 * Leaves name and maId at null and 0; only the slot table is reset.
	 */
	public JDGroupOfDiagIdsMA3() {
		for (int i=0;i<MaTrajRBSDiagIdx.length;i++){
			MaTrajRBSDiagIdx[i]=-1;
		}
	}


	public JDGroupOfDiagIdsMA3(String name, int maId) {
		super();
		this.name = name;
		this.maId = maId;
		for (int i=0;i<MaTrajRBSDiagIdx.length;i++){
			MaTrajRBSDiagIdx[i]=-1;
		}
	}


	@Override
	public List<Long> populateMe(JDRbcDiagCfg diagCfg, JDRbsMap rbsMap) {
		this.rbsMap=rbsMap;
		this.diagCfg=diagCfg;
		LinkedList<Long> res=new LinkedList<Long>();

		String localizationPath =
				"/" + name +  
				"/root/Layer_ObuTrainLoc2/FSA_LIST/CObuTrainLoc2_"+maId+"/UpRealFront/rbsId";
		// A missing or zero-id localization node is skipped silently; localizationInRbsDiagId then
		// stays -1.
		JDBeldeNorNode elementForPathLoc = diagCfg.getRoot().getElementForPath(new JDPath(localizationPath));
		if (elementForPathLoc!=null){
			long id = elementForPathLoc.getId();
			if (id != 0){
				res.add(id);
				JDCustomValRbsDecoder customMaDecoder = new JDCustomValRbsDecoder(rbsMap, 
						diagCfg, 
						id,
						this);
				customDec.put(id, customMaDecoder);
				localizationInRbsDiagId=id;
			}
		}

		String diagPath=
				"/"+name+"/MaTrajectory/CCrMaTrajComp_"+maId;
		JDBeldeNorNode elementForPath = diagCfg.getRoot().getElementForPath(new JDPath(diagPath));


		// Only a missing trajectory component is logged; an id of 0 is just left out of the list.
		if (elementForPath!=null){
			long id = elementForPath.getId();
			if (id != 0)
				res.add(id);
			addAllSubnodes2List(res, elementForPath);
		} else {
			JDLogger.MsgE("invalid diag MA path requested:"+diagPath);
		}
		return res;
	}


	@Override
	public String getGroupName() {
		return "MA id:"+maId+" changed";
	}


	private void addAllSubnodes2List(List<Long> res,
			JDBeldeNorNode elementForPath) {
		if (res.size()<MAX_NODES){
			List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
			for (JDBeldeNorNode subnode:subnodes){
				if (subnode.getName().startsWith("CMaTraj_")){
					addAllRbsSubnodes2List(res, subnode);
				}else{
					// Set before the zero check, so it may be 0; the last matching node visited
					// wins.
					if (subnode.getName().startsWith("MaTraj type"))
						maTrajTypeDiagId=subnode.getId();
					long id = subnode.getId();
					if (id != 0)
						res.add(id);
					if (subnode.getSubnodes().size()>0){
						addAllSubnodes2List(res, subnode);
					}
				}
			}
		} else {
			JDLogger.MsgW("max nodes in diagId group reached");
		}
	}


	private void addAllRbsSubnodes2List(List<Long> res, JDBeldeNorNode elementForPath) {
		List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
		for (JDBeldeNorNode node : subnodes){
			// Each child's id is added before its name is checked, and a child whose name lacks
			// the prefix still gets a plain RBS decoder; slot 0 gets no special decoder here. For
			// example, _MaTraj_RBS_ID12 stores its id at index 12.
			res.add(node.getId());
			String maTRajIdPrefix = "_MaTraj_RBS_ID";
			if (node.getName().startsWith(maTRajIdPrefix)){
				String idString = 
						node.getName().substring(maTRajIdPrefix.length());
				try{
					int slot = Integer.parseInt(idString);
					if (slot >=0 && slot<=254){
						MaTrajRBSDiagIdx[slot]=node.getId();
					}else{
						JDAssert.FAIL("invalid rbs id:"+node.getName());
					}
				}catch(NumberFormatException e){
					JDAssert.FAIL("invalid rbs id:"+node.getName());
				}
			}
			JDCustomValRbsDecoder customMaDecoder = new JDCustomValRbsDecoder(rbsMap, 
					diagCfg, 
					node.getId(),
					this);
			customDec.put(node.getId(), customMaDecoder);
		}
	}


	@Override
	public JDCustomValDecoder getCustomDecoder4Id(long id) {
		return customDec.get(id);
	}


	public long getLocalizationInRbsDiagId() {
		return localizationInRbsDiagId;
	}


	public long getMaTrajTypeDiagId() {
		return maTrajTypeDiagId;
	}


	public long[] getMaTrajRBSDiagIdx() {
		return MaTrajRBSDiagIdx;
	}



}
