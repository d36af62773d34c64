/*
 * Collects the diag ids of one MA in one named RBC configuration and registers a decoder for the
 * localization, ICV and RBS slot ids. populateMe must run first: it stores the RBS map and config,
 * resolves the localization, MA trajectory and ICV nodes by path, and fills customDec and the id
 * fields. addAllSubnodes2List walks the trajectory tree and hands each CMaTraj_ node to
 * addAllRbsSubnodes2List, which fills the slot table. Until then the ids stay -1 and
 * getCustomDecoder4Id returns null.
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
import lanlevan.group.JDCustomValRbsAndEOADecoder;
import lanlevan.group.JDCustomValRbsDecoder;
import lanlevan.group.JDGroupOfDiagIdsBase;
import lanlevan.scn.JDRbsMap;

/**
 * Group of diag ids belonging to one MA (movement authority), including its
 * localization and ICV nodes.
 *
 */
public class JDGroupOfDiagIdsMA2 extends JDGroupOfDiagIdsBase {

	/**
	 * Checked only on entry to each addAllSubnodes2List call, so one call may push the list past
	 * it.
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
	 * Maps an RBS slot (0..254, parsed from a node name) to its diag id; -1 marks an unused slot.
	 */
	@XmlTransient
	long MaTrajRBSDiagIdx[]=new long[255];
	@XmlTransient
	long icvDiagId=-1;



	/**
	 * Leaves name and maId at null and 0; only the slot table is reset.
	 */
	public JDGroupOfDiagIdsMA2() {
		for (int i=0;i<MaTrajRBSDiagIdx.length;i++){
			MaTrajRBSDiagIdx[i]=-1;
		}
	}


	public JDGroupOfDiagIdsMA2(String name, int maId) {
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


		// A missing or zero-id localization node is skipped silently, leaving
		// localizationInRbsDiagId at -1.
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


		// Only a missing component is logged; an id of 0 is left out of the list, but its subtree
		// is still walked.
		if (elementForPath!=null){
			long id = elementForPath.getId();
			if (id != 0)
				res.add(id);
			addAllSubnodes2List(res, elementForPath);
		} else {
			JDLogger.MsgE("invalid diag MA path requested:"+diagPath);
		}

		String icvPath=
				"/"+name+"/Identified_head_of_train/CIhtStorage_"+maId+"/IHT_RBS";
		JDBeldeNorNode icvForPath = diagCfg.getRoot().getElementForPath(new JDPath(icvPath));
		// Unlike localization, a missing ICV node or one with id 0 is reported through
		// JDAssert.FAIL.
		if (icvForPath != null){
			long id = icvForPath.getId();
			if (id != 0){
				res.add(id);
				JDCustomValRbsDecoder customMaDecoder = new JDCustomValRbsDecoder(rbsMap, 
						diagCfg, 
						id,
						this);
				customDec.put(id, customMaDecoder);
				icvDiagId=id;
			}
			else
				JDAssert.FAIL("ICV for MA not found");
		} else
			JDAssert.FAIL("ICV for MA not found");
		return res;
	}


	@Override
	public String getGroupName() {
		return "MA id:"+maId+" changed";
	}


	private void addAllSubnodes2List(List<Long> res,
			JDBeldeNorNode elementForPath) {
		// Depth-first: CMaTraj_ children go to the RBS handler and are not descended here; other
		// children add their non-zero id and are recursed into if they have children.
		if (res.size()<MAX_NODES){
			List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
			for (JDBeldeNorNode subnode:subnodes){
				if (subnode.getName().startsWith("CMaTraj_")){
					addAllRbsSubnodes2List(res, subnode);
					//custom decoder is being set in addAllRbsSubnodes2List
				}else{
					// Set before the zero check, so it may be 0; with several matching nodes the
					// last one visited wins.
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
			String maTRajIdPrefix = "_MaTraj_RBS_ID";
			// Each direct child must carry the prefix; _MaTraj_RBS_ID7, for example, gives slot 7.
			// Foreign names, non-numeric suffixes and slots outside 0..254 go to JDAssert.FAIL and
			// are not added.
			if (node.getName().startsWith(maTRajIdPrefix)){
				String idString = 
						node.getName().substring(maTRajIdPrefix.length());
				try{
					int slot = Integer.parseInt(idString);
					if (slot >=0 && slot<=254){
						res.add(node.getId());
						MaTrajRBSDiagIdx[slot]=node.getId();
						JDCustomValDecoder customMaDecoder;
						// Slot 0 gets a JDCustomValRbsAndEOADecoder; all other slots get a
						// JDCustomValRbsDecoder.
						if (slot==0)
							customMaDecoder = new JDCustomValRbsAndEOADecoder(rbsMap, 
									diagCfg, node.getId(),this);
						else customMaDecoder = new JDCustomValRbsDecoder(rbsMap, 
								diagCfg, node.getId(),this);
						customDec.put(node.getId(), customMaDecoder);
					}else{
						JDAssert.FAIL("invalid rbs id:"+node.getName());
					}
				}catch(NumberFormatException e){
					JDAssert.FAIL("invalid rbs id:"+node.getName());
				}
			}else{
				JDAssert.FAIL("isn't RBS:"+node.getFullPath());
			}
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


	/**
	 * Returns the internal array, so writes by the caller change this group's table.
	 */
	public long[] getMaTrajRBSDiagIdx() {
		return MaTrajRBSDiagIdx;
	}


	public JDRbsMap getRbsMap() {
		return rbsMap;
	}


	public String getName() {
		return name;
	}


	public int getMaId() {
		return maId;
	}


	public long getIcvDiagId() {
		return icvDiagId;
	}



}
