/*
 * Builds the RBS list from the infrastructure configuration at construction. For each rbs entry it
 * reads id, dir and type, then maps each trackSec id through the track element map to TIDs. It
 * attaches every loaded one-bit refresh diagnostic node whose name parses to one of those TIDs.
 * The distinct types are logged at the end.
 */
package rbss;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jdassoc.JDMapping1_N;

import jdbase.JDAssert;
import jdbase.JDLogger;
import jdbase.JDPath;

import jdjazzcfgrbc.JazzCFG;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;
import vallerix.JDTID;

public class JDRbsListCreator
{
	private JDRbcDiagCfg diagCfg;
	/**
	 * Works as a set: key and value are the same type string, so duplicates collapse.
	 */
	private Map<String, String> typesMap = new HashMap<String, String>();
	private JDRbsList rbsList;

	
	public JDRbsListCreator(JDRbcDiagCfg diagCfg)
	{
		this.diagCfg = diagCfg;
		// The whole list is built here, so diagCfg must already hold both the infrastructure and
		// the diagnostic root.
		this.rbsList = createList();
	}

	public JDRbsList getRbsList()
	{
		return rbsList;
	}

	private JDRbsList createList()
	{
		JDRbsList res = new JDRbsList();
		
		JazzCFG infrastructure = this.diagCfg.getInfrastructure().getInfrastructure();
		JazzCFG rbssCfg = infrastructure.getSubNode4Name("rbss");
		// A configuration without an rbss node fails the assertion.
		JDAssert.REQUIRE(rbssCfg != null, "!(rbss != null)");

		JDMapping1_N<Integer, Integer> trackElementMap = JDTrackElementMap.createTrackElementMap(this.diagCfg);
		
		// Fetched once and reused for every track section of every RBS.
		List<JDBeldeNorNode> loaded_RBC_OneBitRefresh = getLoaded_RBC_OneBitRefresh();
		
		List<JazzCFG> rbssNodes = rbssCfg.getSubNodes();
		for(JazzCFG rbsNode : rbssNodes)
		{
			int id = rbsNode.getSubNode4Name("id").getIntValue();
			String dir = rbsNode.getSubNode4Name("dir").getStringValue();
			String type = rbsNode.getSubNode4Name("type").getStringValue();
			JDRbs rbs = new JDRbs(id, type, dir);
			
			// The RBS is added before nodes are attached; the list holds this same object, so the
			// later addKU calls show through it.
			res.addRbs(rbs);
			
			List<JazzCFG> trackSecs = rbsNode.getSubNodes4Name("trackSec");
			JDLogger.MsgI("rbs id:"+id + " dir:"+dir +" type:"+type+" teckSecCount:"+trackSecs.size());
			for(JazzCFG trackSec : trackSecs)
			{
				int trackSecId = trackSec.getSubNode4Name("trackSecId").getIntValue();
				// The trackSec id is the lookup key into the track element map. A section with no
				// entry is logged and skipped.
				List<Integer> tids = trackElementMap.get(trackSecId);
				if (tids == null)
				{
					JDLogger.MsgI("trackSecId:"+trackSecId+" TID:mapping is broken");
					continue;
				}
				boolean mapped = false;
				for(JDBeldeNorNode beldeNorNode : loaded_RBC_OneBitRefresh)
				{
					String name = beldeNorNode.getName();
					int tidFromString = JDTID.getTIDFromString(name);
					int abrbcItemTypeFromString = JDTID.getABRBCItemTypeFromString(name);
					for(Integer tid : tids)
					{
						// A node matches only if its name yields a TID and no item type. For
						// example, with tids [12, 14], a node parsing to TID 14 with item type -1
						// is attached.
						if (tidFromString != -1 && abrbcItemTypeFromString == -1 && tid == tidFromString)
						{
							rbs.addKU(beldeNorNode);
							JDLogger.MsgI("trackSecId:"+trackSecId+" TID:"+tids+" RBC OneBiItem:"+name);
							mapped = true;
						}
					}
				}
				if(mapped == false)
				{
					JDLogger.MsgI("trackSecId:"+trackSecId+" TID:"+tids+" RBC OneBiItem:not mapped");
				}
				
			}
			this.typesMap.put(type, type);
		}
		JDLogger.MsgI("RBS Types in RBC:");
		Set<String> keySet = this.typesMap.keySet();
		for(String typeName : keySet)
		{
			JDLogger.MsgI("type:"+typeName);
		}
		
		return res;
	}

	/**
	 * Returns the children of FSA_LIST in the one-bit refresh layer, under a path built from the
	 * root's own name. Returns null when there is no config.
	 */
	public List<JDBeldeNorNode> getLoaded_RBC_OneBitRefresh()
	{
		if (this.diagCfg != null)
		{
			JDPath path = new JDPath(this.diagCfg.getRoot().getName()+"/root/Layer_CommonBase_OneBitResolved_Refresh/FSA_LIST");
			
			JDBeldeNorNode elementForPath = this.diagCfg.getRoot().getElementForPath(path);
			
			return elementForPath.getSubnodes();
		}
		return null;
	}

	public void getAllRbsFromDiag()
	{
		if (this.diagCfg != null)
		{
			JDPath path = new JDPath(this.diagCfg.getRoot().getName()+"/root/Layer_IxlRbsChange/FSA_LIST");
			JDPath path1 = new JDPath(this.diagCfg.getRoot().getName()+"/root/Layer_AbRbcRbs/FSA_LIST");
			JDPath path2 = new JDPath(this.diagCfg.getRoot().getName()+"/root/Layer_IxlRbsWithTrackConsentChange/FSA_LIST");
			
			JDBeldeNorNode elementForPath = this.diagCfg.getRoot().getElementForPath(path);
			
			List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
			
			
		}
		
		
	}
}
