/*
 * Builds a one-to-many map from rindaIndex to treeId over the infrastructure tree. It keeps only
 * nodes whose typeGroup is TrackElement and whose type is one of the seven listed track element
 * kinds.
 */
package rbss;

import java.util.List;

import jdassoc.JDMapping1_N;

import jdbase.JDAssert;

import jdjazzcfgrbc.JazzCFG;

import beldenor.JDRbcDiagCfg;

public class JDTrackElementMap
{
	public static JDMapping1_N<Integer, Integer> createTrackElementMap(JDRbcDiagCfg diagCfg)
	{
		JDMapping1_N<Integer, Integer> trackMap = new JDMapping1_N<Integer, Integer>("RINA", "TID");
		
		JazzCFG infrastructure = diagCfg.getInfrastructure().getInfrastructure();
		JazzCFG tree = infrastructure.getSubNode4Name("tree");
		// A configuration without a tree node fails the assertion.
		JDAssert.REQUIRE(tree != null, "!(rbss != null)");

		List<JazzCFG> treeNodes = tree.getSubNodes();
		for(JazzCFG treeNode : treeNodes)
		{
			// All four fields are read before any filtering, so every tree node, not only track
			// elements, must have them.
			int treeid = treeNode.getSubNode4Name("treeId").getIntValue();
			int rina = treeNode.getSubNode4Name("rindaIndex").getIntValue();
			String typeGroup = treeNode.getSubNode4Name("typeGroup").getStringValue();
			String type = treeNode.getSubNode4Name("type").getStringValue();
			
			if (typeGroup.equals("TrackElement") == false)
			{
				continue;
			}
			// A TrackElement node of any other type is left out of the map.
			if (!(type.equals("TrackElement_Line") ||
					type.equals("TrackElement_StationTrack") || 
					type.equals("TrackElement_StationFirst") || 
					type.equals("TrackElement_StationPointTip") || 
					type.equals("TrackElement_StationPointPlus") || 
					type.equals("TrackElement_StationPointMinus") || 
					type.equals("TrackElement_StationStraight")))
			{
				continue;
			}
			// Several tree ids can share one rindaIndex; a lookup returns all of them as a list.
			trackMap.addMapping(rina, treeid);
		}
		
		return trackMap;
	}
}
