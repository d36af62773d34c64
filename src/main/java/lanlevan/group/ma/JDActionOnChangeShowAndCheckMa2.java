/*
 * Reacts to a change in an MA diagnostic group by writing one HTML event into the report. The
 * event holds a list of the group's item values, followed by the result of a consistency check on
 * the RBS entries recorded for the MA. action stores the report in a field, builds the list, then
 * hands off to actionCheck. actionCheck reads the trajectory type, the localized RBS id and the
 * per-index RBS type, state and position from the state record, and dispatches to one check per
 * trajectory type. Each check appends colored verdicts through the addAs helpers, which also bump
 * the report's found, failed or unused counters, so they can only run while action holds the
 * report. initialize registers the per-scenario table with the report.
 */
package lanlevan.group.ma;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import jdbase.JDAssert;

import jddocgen.valuetable.JDDocValueTable;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

import mirefen.JDMireFen;
import mirefen.JDMireFenMap;

import lanlevan.JDFindStateRecReport;
import lanlevan.JDStateRecSettings;
import lanlevan.group.JDActionOnChange;
import lanlevan.group.JDGroupOfDiagIdsBase;

/**
 * Keeps state between calls only in showOnlyChanged and the custom table; log is set and cleared
 * within each action call.
 */
public class JDActionOnChangeShowAndCheckMa2 extends JDActionOnChange {

	/**
	 * When false, which the no-arg constructor leaves, every static id of the group is listed;
	 * when true, only the ids in changedIds are.
	 */
	private boolean showOnlyChanged;
	/**
	 * Report of the running action call; the addAs helpers read its statistics, so it is non-null
	 * only between the assignment and the reset in action.
	 */
	private JDFindStateRecReport log;
	/**
	 * Per-scenario failure counts, filled only by the two-argument red helper and handed to the
	 * report in initialize.
	 */
	private JDDocValueTable customStatisticTable = new JDDocValueTable("MA Find Statistic");
    
	public JDActionOnChangeShowAndCheckMa2() {
		
	}

	public JDActionOnChangeShowAndCheckMa2(boolean showOnlyChanged) {
		this.showOnlyChanged = showOnlyChanged;
	}

	/**
	 * Always returns true; the outcome of the check is carried only by the logged HTML and the
	 * report statistics. The event is written in white and closed with addEventContentEnd after
	 * the check text is appended, so the check must finish first.
	 */
	@Override
	public boolean action(JDRbcDiagCfg diagCfg,long ec,long time, JDMireFenMap stateRec, JDGroupOfDiagIdsBase diagIdGroup,
			Set<Long> changedIds, JDFindStateRecReport log) {
		this.log = log;
		String groupName = diagIdGroup.getGroupName();
		String groupContent = "<h1>MA State:</h1>";
		
		groupContent += "<ul>";
		if(!showOnlyChanged) {
			// In full mode the group's static id list is walked, and changedIds is still passed to
			// the helper for each item.
			List<Long> idsInGroup = diagIdGroup.getIdsInGroupStatic();
			for (long diagId : idsInGroup) {
				
				diagIdGroup.getChangedIdsSet();
				String valAsString = JDActionOnChangeShowAndCheckMaCommon.getItemValueAsHtmlString(diagIdGroup, stateRec, diagId, changedIds);
				groupContent += valAsString;
			}
		}else {
			// Only the changed ids are listed, in the set's iteration order.
			Collection<Long> idsInGroup = changedIds;
			for (long diagId : idsInGroup) {
				String valAsString = JDActionOnChangeShowAndCheckMaCommon.getItemValueAsHtmlString(diagIdGroup, stateRec, diagId, changedIds);
				groupContent += valAsString;
			}
		}
		groupContent += "</ul>";
		groupContent += "<h1>MA check:</h1>";
		// The check verdicts are appended after the MA check heading, so they land inside the same
		// event.
		groupContent = actionCheck(diagCfg, ec, time, stateRec, diagIdGroup, changedIds, log, groupContent);
		log.addEventWithContentAndColor(ec, time, groupName,  groupContent, Color.WHITE);
		log.addEventContentEnd();
		// Clearing the field ends the window in which the addAs helpers can reach the report.
		this.log = null;
		return true;
	}

	public boolean isShowOnlyChanged() {
		return showOnlyChanged;
	}
	
	public void setShowOnlyChanged(boolean showOnlyChanged) {
		this.showOnlyChanged = showOnlyChanged;
	}
	/**
	 * Reads the trajectory type, the localized RBS id and the entry 0 data from the state record,
	 * then picks one check by trajectory type. A type value matching none of the branches leaves
	 * the content unchanged and counts nothing. Groups other than JDGroupOfDiagIdsMA2 are reported
	 * through JDAssert.FAIL.
	 */
	private String actionCheck(JDRbcDiagCfg diagCfg, long ec, long time, JDMireFenMap stateRec, JDGroupOfDiagIdsBase diagIdGroup, Set<Long> changedIds,
			JDFindStateRecReport log, String groupContent) {
		String res = groupContent;
		if(diagIdGroup instanceof JDGroupOfDiagIdsMA2) {
			JDGroupOfDiagIdsMA2 ma = (JDGroupOfDiagIdsMA2)diagIdGroup;
			
			JDMireFen value4Id = stateRec.getValue4Id(ma.getMaTrajTypeDiagId());
			long maTypeVal = value4Id.getValueAsLong();
			JDMireFen value4IdLoc = stateRec.getValue4Id(ma.getLocalizationInRbsDiagId());
			long localizedRbsId = value4IdLoc.getValueAsLong();
			long icvDiagId = ma.getIcvDiagId();
			JDMireFen icvDiagVal = stateRec.getValue4Id(icvDiagId);
			icvDiagVal.getValueAsLong();
			int rbsCountInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsCountInMa(ma, stateRec);
			String rbsType0     =  JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
			JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			JDActionOnChangeShowAndCheckMaCommon.getRbsType4Hov(0, ma, stateRec);
			JDActionOnChangeShowAndCheckMaCommon.getRbsPosition(0, ma, stateRec);
			JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
			JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			
			// With no trajectory the changed ids are listed, e.g. ids 4 and 9 give "changedIDs:
			// 4,9,", and the case is counted as unused rather than failed.
			if(maTypeVal==EMaType.NoMaTraj) {
				res += "changedIDs: ";
				for (Long changedId : changedIds) {
					res += changedId+",";
				}
				{res += addAsOrange("NO check");}
			}else if(maTypeVal==EMaType.FsMaTraj) {
				// Only the first RBS of the MA is looked up in the configuration to find its EOA
				// subnode.
				long rbsDiagId0 = JDActionOnChangeShowAndCheckMaCommon.getRbsDiagIdInMa(0, ma, stateRec);

				// A missing mapping of the first RBS id yields null and is taken as no EOA node.
				JDBeldeNorNode rbs = diagCfg.getMapping().getDiagNodesMap().get(rbsDiagId0);
				JDBeldeNorNode eoa4RBS = rbs == null ? null : rbs.getRoot().getSubnode4Name("state_of_vehicle_behind_EOA");
				if(eoa4RBS != null) {
					JDMireFen valueEoa4RBS = stateRec.getValue4Id(eoa4RBS.getId());
					
					// Worked case: one RBS of type Track with an EOA value of 1 gives a green OK,
					// while an EOA value of 2 gives red. Any other count or type falls through to
					// the general full-trajectory check.
					if ( (rbsCountInMa == 1) &&
							(rbsType0.equals("Track")||rbsType0.equals("TrackWithSignal"))){
							if(valueEoa4RBS.getValueAsLong()!=1) {
								res+= addAsRed("FsMaTraj EOA check failed EOA:" + valueEoa4RBS.getValue());
							}else {
								res+= addAsGreen("FsMaTraj EOA check OK EOA:"  + valueEoa4RBS.getValue());
							}
					}else {
						res+= checkFsMATraj(localizedRbsId, ma, stateRec, diagCfg);	
												
					}
				}else {
					res+= checkFsMATraj(localizedRbsId, ma, stateRec, diagCfg);				
				}
			}else if(maTypeVal==EMaType.OsMaTraj) {
				res+= checkOsMATraj(localizedRbsId, ma, stateRec, diagCfg);
			}else if(maTypeVal==EMaType.FsOsMaTraj) {
				res+= checkFsOsMATraj(localizedRbsId, ma, stateRec, diagCfg);
			}else if(maTypeVal==EMaType.kUndef) {
				// An undefined trajectory type is always a failure.
				res+= addAsRed("check FAILED undef value !!!");
			}
		}else {
			JDAssert.FAIL("invalid diag id group");
		}
		return res;
	}

	
	/**
	 * Counts one failure in the report statistics and wraps the text in a red heading.
	 */
	private String addAsRed(String result) {
		log.getStats().addFailed();
		return "<h3><span style='color:red'>"+result+"</span></h3>";
	}

	private String addAsGreen(String result) {
		log.getStats().addFound();
		return "<h3><span style='color:green'>"+result+"</span></h3>";
	
	}

	/**
	 * Orange marks a case that is not checked; it counts toward unused, not failed.
	 */
	private String addAsOrange(String result) {
		log.getStats().addUnused();
		return "<h3><span style='color:orange'>"+result+"</span></h3>";
	}

	/**
	 * Only this variant adds to the per-scenario table, prefixing the text with the scenario name;
	 * the other two-argument variants drop the scenario and behave like their one-argument forms.
	 */
	private String addAsRed(String scenario,String result) {
		log.getStats().addFailed();
		customStatisticTable.inc(scenario);
		return "<h3><span style='color:red'>"+scenario+"::"+result+"</span></h3>";
	}

	private String addAsGreen(String scenario,String result) {
		log.getStats().addFound();
		return "<h3><span style='color:green'>"+result+"</span></h3>";
	
	}

	private String addAsOrange(String scenario,String result) {
		log.getStats().addUnused();
		return "<h3><span style='color:orange'>"+result+"</span></h3>";
	}

	/**
	 * Reached only when the localized id is 65535. Entry 0 must be a Line in MaOsPss, then entries
	 * 1 to 254 must be MaFsPss until an entry with id 65535 ends the walk with green. If none of
	 * those 254 entries has id 65535, no verdict is appended and the result is empty.
	 */
	private String checkFsMATrajHov(long localizedRbsId, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg) {
		String res="";
		if(localizedRbsId==65535) {
			String rbsType0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
			long   rbsState0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			
			if (rbsType0.equals("Line") && rbsState0==ERbsState.MaOsPss){
				for(int i=1; i < 255; i++) {
					long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i,ma,stateRec);
					if(rbsIdInMa==65535){res+=addAsGreen("HOV check OK "); return res;}
	
					long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
					if(rbsState!=ERbsState.MaFsPss) {res+=addAsRed("HOV check failed " + i + " RBS state is different from MaFsPss ");return res;}
				}
			}else {
				res+=addAsRed("HOV first RBS check failed (1)");
			}
		}else {
			// Any other localized id breaks the precondition that checkFsMATraj sets before
			// calling here.
			JDAssert.FAIL("HOVno skarede");
		}			
		return res;
	}

	/**
	 * Matches the localized id against entries 0 and 1 and applies different rules depending on
	 * which one it is; a match on neither is a localization failure. Entry 0 is tested first, so
	 * if both entries carry the localized id the entry 0 rules apply.
	 */
	private String checkFsMATrajNoHov(long localizedRbsId, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg) {
		String res="";
		long rbsIdInMa0 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(0, ma, stateRec);
		long rbsIdInMa1 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(1, ma, stateRec);
		
		if(rbsIdInMa0==localizedRbsId) {
			String rbsType0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
			long   rbsState0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			String rbsPosition0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsPosition(0, ma, stateRec);
			long icvDiagId = ma.getIcvDiagId();
			JDMireFen icvDiagVal = stateRec.getValue4Id(icvDiagId);
			long icv = icvDiagVal.getValueAsLong();
			// When the ICV value equals entry 1's id and entry 0 is not InFrontOf, the
			// ICV-specific rules replace the type/state table below.
			if(icv==rbsIdInMa1 && !rbsPosition0.equals("InFrontOf")) {
				res+=checkFsMATrajNoHovICV(localizedRbsId,ma,stateRec,diagCfg);
			}else {
				// Example: localized id 7 at entry 0, type Track, state MaOsPss, with an ICV not
				// equal to entry 1's id, passes here. If entry 1 is then MaFsPss and entry 2 has
				// id 65535, the result is green.
				if(  ( rbsType0.equals("Track")          && (rbsState0==ERbsState.MaOsPss||rbsState0==ERbsState.CondMaPss) )	
				 ||  ( rbsType0.equals("TrackWithSignal")&& (rbsState0==ERbsState.CondMaPss)	)
				 ||  ( rbsType0.equals("Point")          && (rbsState0==ERbsState.PassThrough) )
				 ||  ( rbsType0.equals("Line")		     && (rbsState0==ERbsState.MaOsPss) )
				 ||	 (rbsType0.equals("Line")             && rbsPosition0.equals("InFrontOf") && rbsState0==ERbsState.MaFsPss)) {
				
					// Entries from index 1 must all be MaFsPss up to the first id of 65535; the
					// first other state fails and names its index.
					for(int i=1; i < 255; i++) {
						long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i,ma,stateRec);
						if(rbsIdInMa==65535){res+=addAsGreen(" check OK ");return res;}
	
						long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
						if(rbsState!=ERbsState.MaFsPss) {res+=addAsRed(" check failed " + i + " RBS state is different from MaFsPss ");return res;}
					}
				}else {
					res+=addAsRed(" first RBS check failed (1)");
				}
			}	
		}else if(rbsIdInMa1==localizedRbsId){  
			String rbsType0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
			long   rbsState0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			JDActionOnChangeShowAndCheckMaCommon.getRbsPosition(0, ma, stateRec);
			
			// This test accepts any type when entry 0 is CondMaPss, MaFsPss or NoMaPss, any
			// TrackWithSignal, and the listed type/state pairs.
			if(  ( rbsType0.equals("Track") 	            && (rbsState0==ERbsState.MaOsPss) ) 
			  || ((rbsState0==ERbsState.CondMaPss)||(rbsState0==ERbsState.MaFsPss)) 			
			  || ((rbsType0.equals("TrackWithSignal"))	)
			  || ( (rbsState0==ERbsState.CondMaPss) || (rbsState0==ERbsState.MaFsPss) )
			  || ( rbsType0.equals("Line")		            && (rbsState0==ERbsState.MaOsPss) )
			  || ( (rbsState0==ERbsState.MaFsPss) )
			  || ( rbsType0.equals("Point")                 && (rbsState0==ERbsState.PassThrough) )
			  || ( (rbsState0==ERbsState.NoMaPss) )
			  ) {
				String rbsType1 =  JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(1, ma, stateRec);
				long rbsState1 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(1, ma, stateRec);
				
				// Entry 1, where the train is localized, must be a Line or Track in MaOsPss, a
				// TrackWithSignal in CondMaPss or a Point in PassThrough.
				if(  ( rbsType1.equals("Line")                && (rbsState1==ERbsState.MaOsPss) )
				  || (rbsType1.equals("TrackWithSignal")      && (rbsState1==ERbsState.CondMaPss)	)
				  || ( rbsType1.equals("Point")               && (rbsState1==ERbsState.PassThrough) )
				  || ( rbsType1.equals("Track")               && (rbsState1==ERbsState.MaOsPss) )	
				  ){
				    // Scanning starts at index 2 since entries 0 and 1 were checked above.
				    for(int i=2; i < 255; i++) {
				    	long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i,ma,stateRec);
				    	if(rbsIdInMa==65535){res+=addAsGreen(" check OK ");return res;}
		
						long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
						if(rbsState!=ERbsState.MaFsPss) {res+=addAsRed("check failed " +i +" RBS state is different from MaFsPss");return res;}
					}
				}else {
					res+=addAsRed(" second RBS check failed");
				}
			}else {
				res+=addAsRed(" first RBS check failed");
			}
			
		}else { 
			res+=addAsRed(" localization failed ");
		}
		return res;
	}
	
	/**
	 * Chooses between the HOV and non-HOV rules from entry 0's HOV type. RbsXacc goes to the HOV
	 * rules only when the localized id is 65535. RbsYacc, RbsXhov and RbsYhov fail with that id
	 * and otherwise use the non-HOV rules. Unknown fails, and any other string goes to
	 * JDAssert.FAIL with an empty result.
	 */
	private String checkFsMATraj(long localizedRbsId, JDGroupOfDiagIdsMA2 ma,JDMireFenMap stateRec, JDRbcDiagCfg diagCfg) {
		String res="";	
		String rbsType4Hov =  JDActionOnChangeShowAndCheckMaCommon.getRbsType4Hov(0, ma, stateRec);
		
		switch (rbsType4Hov) {
		case "None":
			res=checkFsMATrajNoHov(localizedRbsId, ma, stateRec, diagCfg);
			break;
		case "RbsXacc":			
			if(localizedRbsId == 65535){
				res=checkFsMATrajHov(localizedRbsId, ma, stateRec, diagCfg);
				break;
			}
			res=checkFsMATrajNoHov(localizedRbsId, ma, stateRec, diagCfg);
			break;
		case "RbsYacc":
		case "RbsXhov":
		case "RbsYhov":
			if(localizedRbsId == 65535) {
				res+=addAsRed("Failed invalid RbsType4Hov:" + rbsType4Hov);
				break;
			}
			res=checkFsMATrajNoHov(localizedRbsId, ma, stateRec, diagCfg);
			break;
		case "Unknown":
			res+=addAsRed("Failed invalid RbsType4Hov:" + rbsType4Hov);
			break;
		default:
			JDAssert.FAIL("rbsType4Hov is:"+rbsType4Hov);
			break;
		}
		return res;
	}
/**
 * Rechecks the ICV condition from checkFsMATrajNoHov. It then requires entry 0 to be in any state
 * but MaFsPss, entry 1 to be one of the listed type/state pairs, and entries from index 2 to be
 * MaFsPss until an id of 65535.
 */
private String checkFsMATrajNoHovICV(long localizedRbsId, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg) {
	String res="";
	JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
	long   rbsState0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
	String rbsPosition0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsPosition(0, ma, stateRec);
	long icvDiagId = ma.getIcvDiagId();
	JDMireFen icvDiagVal = stateRec.getValue4Id(icvDiagId);
	long icv = icvDiagVal.getValueAsLong();
	long rbsIdInMa1 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(1, ma, stateRec);
	if(icv==rbsIdInMa1 && !rbsPosition0.equals("InFrontOf")) {
		if(  rbsState0!=ERbsState.MaFsPss ){		
			String rbsType1 =  JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(1, ma, stateRec);
			long rbsState1 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(1, ma, stateRec);
			
			if(  ( rbsType1.equals("Line")                && (rbsState1==ERbsState.MaOsPss) )
			  || (rbsType1.equals("TrackWithSignal")      && (rbsState1==ERbsState.CondMaPss)	)
			  || ( rbsType1.equals("Point")               && (rbsState1==ERbsState.PassThrough) )
			  || ( rbsType1.equals("Track")               && (rbsState1==ERbsState.MaOsPss) )	
			  ){
			    for(int i=2; i < 255; i++) {
			    	long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i,ma,stateRec);
			    	if(rbsIdInMa==65535){res+=addAsGreen(" ICV check OK ");return res;}
	
					long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
					if(rbsState!=ERbsState.MaFsPss) {res+=addAsRed("ICV check failed " +i +" RBS state is different from MaFsPss");return res;}
				}
			}else {
				res+=addAsRed(" ICV second RBS check failed");
			}
		}else {				
			res+=addAsRed(" ICV first RBS check failed");
		}
	}else {
		res+=addAsRed(" ICV check failed");
	}
	return res;
}
	
	
	
	/**
	 * Uses the same localization split as the full-trajectory rules. With entry 0 localized, a
	 * CondMaPss first entry passes whatever its type. With entry 1 localized, entry 0 must be a
	 * Line in MaOsPss or any type in MaFsPss, and entry 1 must be a Line in MaOsPss.
	 */
	private String checkOsMATraj(long localizedRbsId, JDGroupOfDiagIdsMA2 ma,JDMireFenMap stateRec, JDRbcDiagCfg diagCfg){
		String res="";
		
		long rbsIdInMa0 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(0, ma, stateRec);
		long rbsIdInMa1 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(1, ma, stateRec);
		
		if(rbsIdInMa0==localizedRbsId) {
			String rbsType0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
			long   rbsState0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			
			if(  ( rbsType0.equals("Track")          && (rbsState0==ERbsState.MaOsPss) )	
			 ||  ( (rbsState0==ERbsState.CondMaPss) )
			 ||  ( rbsType0.equals("TrackWithSignal")&& (rbsState0==ERbsState.CondMaPss)	)
			 ||  ( rbsType0.equals("Point")          && (rbsState0==ERbsState.PassThrough) )
			 ||  ( rbsType0.equals("Line")		     && (rbsState0==ERbsState.MaOsPss) )
			) {
				for(int i=1; i < 255; i++) {
					JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(i, ma, stateRec);
					long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i,ma,stateRec);
					if(rbsIdInMa==65535){res+=addAsGreen(" check OK ");return res;}

					long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
					// Entries after the first are accepted only when the first RBS is a Line;
					// otherwise the first non-marker entry fails.
					if(rbsType0.equals("Line")){
						if((rbsState!=ERbsState.MaFsPss) && (rbsState!=ERbsState.MaOsPss)){ res+=addAsRed(" check failed" +i + "RBS state is different from MaFsPss | MaOsPss");return res;}
					}else{
						res+=addAsRed("rbs isn't line");return res;
					}
				}
			}else {
				res+=addAsRed(" first RBS check failed (1)");
			}
		}else if(rbsIdInMa1==localizedRbsId){  
			String rbsType0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
			long   rbsState0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			
			if(  ( rbsType0.equals("Line")              && (rbsState0==ERbsState.MaOsPss) )
			||  ( (rbsState0==ERbsState.MaFsPss) )
			) {
				String rbsType1 =  JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(1, ma, stateRec);
				long rbsState1 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(1, ma, stateRec);
				
				if(  ( rbsType1.equals("Line")                && (rbsState1==ERbsState.MaOsPss) )
				  ){
				    // Since entry 1 passed only as a Line, each later entry must be MaOsPss until
				    // an id of 65535.
				    for(int i=2; i < 255; i++) {
				    	JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(i, ma, stateRec);
				    	long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i,ma,stateRec);
				    	if(rbsIdInMa==65535){res+=addAsGreen(" check OK ");return res;}

						long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
						if(rbsType1.equals("Line")){
							if(rbsState!=ERbsState.MaOsPss){res+=addAsRed("check failed " +i +" RBS state is different from MaFsPss");return res;}
						}
					}
				}else {
					res+=addAsRed(" second RBS check failed");
				}
			}else {
				res+=addAsRed(" first RBS check failed");
			}
			
		}else { 
			res+=addAsRed(" localization failed ");
		}	
		return res;
	}

	/**
	 * Only entry 0 is tried for localization, so a match at entry 1 counts as a localization
	 * failure. Entry 0 must be a Point in PassThrough or a Line in MaOsPss.
	 */
	private String checkFsOsMATraj(long localizedRbsId, JDGroupOfDiagIdsMA2 ma,JDMireFenMap stateRec, JDRbcDiagCfg diagCfg){
		String res="";
		long rbsIdInMa0 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(0, ma, stateRec);
		JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(1, ma, stateRec);
		
		if(rbsIdInMa0==localizedRbsId) {
			String rbsType0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
			long   rbsState0 =  JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			
			if(  ( rbsType0.equals("Point")          && (rbsState0==ERbsState.PassThrough) )
			 ||  ( rbsType0.equals("Line")		     && (rbsState0==ERbsState.MaOsPss) )
			) {
				for(int i=1; i < 255; i++) {
					JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(i, ma, stateRec);
					long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i,ma,stateRec);
					if(rbsIdInMa==65535){res+=addAsGreen(" check OK ");return res;}

					JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
					// With a Point first, the first entry that is not the 65535 marker fails. With
					// a Line first, entry 0 already passed as MaOsPss above, so the walk runs on
					// to the marker.
					if(rbsType0.equals("Line")){
						if((rbsState0!=ERbsState.MaOsPss)){ res+=addAsRed(" check failed" +i + "RBS state is different from MaOsPss");return res;}
					}else{
						res+=addAsRed("rbs isn't line");return res;
					}
				}
			}else {
				res+=addAsRed(" first RBS check failed (1)");
			}
		}else { 
			res+=addAsRed(" localization failed ");
		}	
		
		return res;
	}

	/**
	 * Registers the per-scenario table so that failures counted by the scenario helper show up in
	 * the report.
	 */
	@Override
	public void initialize(JDFindStateRecReport report, JDStateRecSettings settings) {
		report.addCustomStatisticTable(customStatisticTable);
	}
}
