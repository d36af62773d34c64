/*
 * Builds an HTML report section for a group of MA diagnostic ids each time the group's values
 * change, then checks that the received MA trajectory type agrees with the type and pass state of
 * each RBS row in the MA. action lists the group's items, either all of them or only the changed
 * ones, through the shared helper class. It then calls actionCheck, which reads the trajectory
 * type and localized RBS id from the state record and dispatches to one of the check methods;
 * these walk MA rows from index 0 up to 254 until a row id equals 0xFFFF. Each verdict is wrapped
 * in colored HTML by addAsRed, addAsGreen or addAsOrange, which also bump the report's failed,
 * found or unused counter through the log field. That field is set only while action runs, so the
 * check methods must only be reached from inside it.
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
 * Class for JDGroupOfDiagIdsMA2 group printing state of received RBS at MA
 * and checking this value
 */
public class JDActionOnChangeShowAndCheckMa extends JDActionOnChange
{
	/**
	 * Report of the call in progress, set at the start of action and cleared at its end; the color
	 * helpers dereference it for statistics, so they rely on it being set.
	 */
	private JDFindStateRecReport log;

	/** Allows report only ids which changed */
	private boolean showOnlyChanged;
	
	/** MA type value seen at the first check */
	private long lastMaState = -1;

	/** Custom statistic table registered in the report */
	private JDDocValueTable customStatisticTable = new JDDocValueTable("MA Find Statistic");

	/** Action on change print and check MA state */
	public JDActionOnChangeShowAndCheckMa()
	{
		// showOnlyChanged stays false, so action lists every id in the group.
		super();
	}

	/** Action on change print and check MA state 
	 * @param showOnlyChanged allows report only ids which changed*/
	public JDActionOnChangeShowAndCheckMa(boolean showOnlyChanged)
	{
		super();
		// With true, action walks only the changed id set instead of the group's full static id
		// list.
		this.showOnlyChanged = showOnlyChanged;
	}

	/**
	 * Builds the content in a fixed order: the MA State list, then the MA check heading and the
	 * verdict appended by actionCheck. It then writes everything as one white event and closes
	 * that event's content. It returns true even when a check fails; failures appear only as red
	 * text and in the failed counter.
	 */
	@Override
	public boolean action(JDRbcDiagCfg diagCfg, long ec, long time, 
			JDMireFenMap stateRec, JDGroupOfDiagIdsBase diagIdGroup, 
			Set<Long> changedIds, 
			JDFindStateRecReport log)
	{			
		// Stored so that the color helpers called from actionCheck can reach the report's
		// statistics.
		this.log = log;

		String groupName = diagIdGroup.getGroupName();
		String groupContent = "<h1>MA State:</h1>";
		groupContent += "<ul>";

		// The full listing follows the group's static id order; the other branch follows the
		// iteration order of changedIds. Both pass changedIds to the helper.
		if (showOnlyChanged == false)
		{
			List<Long> idsInGroup = diagIdGroup.getIdsInGroupStatic();
			for (long diagId : idsInGroup){
				
				String valAsString = 
						JDActionOnChangeShowAndCheckMaCommon.getItemValueAsHtmlString(
								diagIdGroup, stateRec, diagId, changedIds);
				
				groupContent += valAsString;
			}
		}else{
			Collection<Long> idsInGroup = changedIds;
			for (long diagId : idsInGroup){
				
				String valAsString = 
						JDActionOnChangeShowAndCheckMaCommon.getItemValueAsHtmlString(
								diagIdGroup, stateRec, diagId, changedIds);
				
				groupContent += valAsString;
			}
			
		}

		// The list is closed before the check heading, so the verdict from actionCheck lands under
		// MA check.
		groupContent += "</ul>";
		groupContent += "<h1>MA check:</h1>";
		
		// action check
		groupContent = actionCheck (diagCfg, ec, time, stateRec,
				diagIdGroup,changedIds,log, groupContent);		
			
		// The event must be added before addEventContentEnd closes it.
		log.addEventWithContentAndColor(ec, time, groupName, groupContent, Color.WHITE);
		log.addEventContentEnd();

		// Cleared so the report is not held between calls.
		this.log = null;
		
		return true;
	}

	/**
	 * Allows report only ids which changed
	 */
	public boolean isShowOnlyChanged()
	{
		return showOnlyChanged;
	}

	/**
	 * Sets allows report only ids which changed
	 */
	public void setShowOnlyChanged(boolean showOnlyChanged)
	{
		this.showOnlyChanged = showOnlyChanged;
	}

	
	/**
	 * Returns groupContent with one verdict appended. NoMaTraj gives an orange NO check. FsMaTraj
	 * first tries a single-RBS EOA shortcut and otherwise uses checkFsMATraj. OsMaTraj and
	 * FsOsMaTraj go to their own checks, and kUndef is red. A type value outside 0 to 4 matches no
	 * branch and appends nothing.
	 */
	private String actionCheck(JDRbcDiagCfg diagCfg, long ec, long time, JDMireFenMap stateRec, JDGroupOfDiagIdsBase diagIdGroup, Set<Long> changedIds, JDFindStateRecReport log, String groupContent) {
		String res = groupContent;

		// The id getters below exist only on the MA2 group; for any other group an assertion
		// failure is raised and the content is returned unchanged.
		if(!(diagIdGroup instanceof JDGroupOfDiagIdsMA2)){
			JDAssert.FAIL("invalid diag id group");
			return res;
		}
		
		JDGroupOfDiagIdsMA2 ma = (JDGroupOfDiagIdsMA2) diagIdGroup;	
		
		JDMireFen value4Id = stateRec.getValue4Id(ma.getMaTrajTypeDiagId());
		
		long maTypeVal = value4Id.getValueAsLong();
		
		// -1 marks a value not yet seen, so only the type value from the first call is kept.
		if(lastMaState == -1) {
			lastMaState = maTypeVal;	
		}
				
		JDMireFen value4IdLoc = stateRec.getValue4Id(ma.getLocalizationInRbsDiagId());		
		long localizedRbsId = value4IdLoc.getValueAsLong();
		
		if(maTypeVal == EMaType.NoMaTraj){
			
			res += addAsOrange("NO check");
			return res;
			
			
		}else if(maTypeVal == EMaType.FsMaTraj){
			// Looks up the configuration node of the RBS in row 0 and its root's
			// state_of_vehicle_behind_EOA subnode; if either is missing, the row-by-row
			// checkFsMATraj runs instead.
			long rbsDiagId0 = JDActionOnChangeShowAndCheckMaCommon.getRbsDiagIdInMa(0, ma, stateRec);
			JDBeldeNorNode rbs = diagCfg.getMapping().getDiagNodesMap().get(rbsDiagId0);
			JDBeldeNorNode eoa4RBS = rbs == null ? null : rbs.getRoot().getSubnode4Name("state_of_vehicle_behind_EOA");
			if(eoa4RBS!=null) {
				JDMireFen valueEoa4RBS = stateRec.getValue4Id(eoa4RBS.getId());
				int rbsCountInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsCountInMa(ma, stateRec);
				String rbsType0=JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
				// The shortcut applies only when the MA holds exactly one RBS and it is a Track or
				// TrackWithSignal. Its EOA value must then be 1: EOA 1 gives green and EOA 0 gives
				// red.
				if(rbsCountInMa == 1 &&  (rbsType0.equals("Track")  || rbsType0.equals("TrackWithSignal"))) {
					if(valueEoa4RBS.getValueAsLong()!=1) {
						res +=  addAsRed("FsMaTraj EOA check failed EOA:"+valueEoa4RBS.getValue());
					}else {
						res +=  addAsGreen("FsMaTraj EOA check OK EOA:"+valueEoa4RBS.getValue());
					}
				}else {
					res +=  checkFsMATraj(localizedRbsId,ma,stateRec,diagCfg);
				}
			}else {
				res +=  checkFsMATraj(localizedRbsId,ma,stateRec,diagCfg);
			}
		}else if(maTypeVal == EMaType.OsMaTraj){
			res +=  checkOsMATraj(localizedRbsId,ma,stateRec,diagCfg);
		}else if(maTypeVal == EMaType.FsOsMaTraj){
			res += checkFsOsMATraj(localizedRbsId,ma,stateRec,diagCfg);
		}else if(maTypeVal == EMaType.kUndef){
			res += addAsRed("check FAILED undef value !!!");
		}
		
		

		return res;
		
	}

	
	/**
	 * Each helper counts one verdict in the report statistics as a side effect: red counts as
	 * failed, green as found and orange as unused. Appending a helper result therefore always
	 * means one counted verdict.
	 */
	private String addAsRed(String result) {
		log.getStats().addFailed();
		return "<h3><span style='color:red'>"+result+"</span></h3>";
	}

	private String addAsGreen(String result) {
		log.getStats().addFound();
		return "<h3><span style='color:green'>"+result+"</span></h3>";
	}

	private String addAsOrange(String result) {
		log.getStats().addUnused();
		return "<h3><span style='color:orange'>"+result+"</span></h3>";
	}


	/**
	 * Called only by checkFsMATraj in the RbsXacc case when localizedRbsId equals 0xFFFF, and the
	 * guard asserts that. If rows 1 to 254 pass without any row holding 0xFFFF, the method returns
	 * an empty string, so no verdict is shown and no counter changes.
	 */
	private String checkFsMATrajHov(long localizedRbsId, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg) {
				
		// HOV localization: first RBS must be a Line in MaOsPss,
		// following RBS must be in MaFsPss until the end marker 0xFFFF
		
		String res = "";
		
		if(localizedRbsId != 0xFFFF) {
			JDAssert.FAIL("HOVno skarede");
			return res;
		}
		
		String rbsType0 = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
		long rbsState0 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
				
		if(rbsType0.equals("Line") && rbsState0 == ERbsState.MaOsPss ){
			// ok
		}else{
			res += addAsRed("HOV first RBS check failed (1)");
			return res;
		}
		
		for(int i=1; i < 255 ; i++){
			long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, ma, stateRec);
			// The first row whose id equals 0xFFFF ends the scan as a success; a marker in row 1
			// means no later row is examined.
			if(rbsIdInMa == 0xFFFF){
				res += addAsGreen("HOV check OK ");
				return res;
			}
			
			long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
			
			if(rbsState == ERbsState.MaFsPss){
				
			}else{
				res += addAsRed("HOV check failed " + i + " RBS state is different from MaFsPss ");
				return res;
			}				
		}			
		
		return res;
	}

		

	/**
	 * Finds where the localized RBS sits: row 0, row 1, or neither, which gives a red localization
	 * failed. Each branch checks the leading rows by type and state, then requires MaFsPss on
	 * every later row. As in the HOV check, running through row 254 without a marker yields an
	 * empty result.
	 */
	private String checkFsMATrajNoHov(long localizedRbsId, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg) {
		
		// Localized RBS is expected at row 0 or 1,
		// following RBS must be in MaFsPss until the end marker 0xFFFF
		String res = "";
		
		long rbsIdInMa0 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(0, ma, stateRec);
		long rbsIdInMa1 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(1, ma, stateRec);
		
		if(rbsIdInMa0 == localizedRbsId){
		
			////////// first check
			String rbsType0 = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);			
			long rbsState0 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			String rbsPosition0 = JDActionOnChangeShowAndCheckMaCommon.getRbsPosition(0, ma, stateRec);
			
			
			long icvDiagId = ma.getIcvDiagId();
			
			JDMireFen icvDiagVal = stateRec.getValue4Id(icvDiagId);
			long icv = icvDiagVal.getValueAsLong();
			
			// When the ICV value equals the row 1 id and row 0 is not InFrontOf, the ICV variant
			// decides the verdict and the row 0 rules below are skipped. For example, icv 12 with
			// row 1 id 12 and row 0 Behind goes to checkFsMATrajNoHovICV.
			if(icv == rbsIdInMa1 && !rbsPosition0.equals("InFrontOf")) {
				return checkFsMATrajNoHovICV(localizedRbsId,ma,stateRec,diagCfg);
			}
			
			// A Line in MaFsPss passes only when it is positioned InFrontOf; every other accepted
			// pair fixes both type and state.
			if(		(rbsType0.equals("Track") && ((rbsState0 == ERbsState.MaOsPss) || (rbsState0 == ERbsState.CondMaPss) )) ||
					(rbsType0.equals("TrackWithSignal") && (rbsState0 == ERbsState.CondMaPss)) ||
					(rbsType0.equals("Point") && (rbsState0 == ERbsState.PassThrough)) ||
					(rbsType0.equals("Line") && (rbsState0 == ERbsState.MaOsPss)) ||
					(rbsType0.equals("Line") && (rbsPosition0.equals("InFrontOf")) && (rbsState0 == ERbsState.MaFsPss))
					
					){
				// ok
			}else{						
				res += addAsRed(" first RBS check failed (1)");
				return res;
			}
			
						
			///////////// rest check
			for(int i = 1; i < 255 ; i++){
			
				long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, ma, stateRec);
				if(rbsIdInMa == 0xFFFF){
					res += addAsGreen(" check OK ");
					return res;
				}
				
				long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
				
				if(rbsState == ERbsState.MaFsPss){
					
				}else{
					res += addAsRed(" check failed " + i + " RBS state is different from MaFsPss ");
					return res;					
				}				
			}

		}else if(rbsIdInMa1 == localizedRbsId){
			
			////////// first check
			String rbsType0 = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);			
			long rbsState0 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			JDActionOnChangeShowAndCheckMaCommon.getRbsPosition(0, ma, stateRec);
			// Row 0 acceptance is wider here. Any CondMaPss, MaFsPss or NoMaPss state passes
			// whatever the type, and a TrackWithSignal passes in any state.
			if( (rbsType0.equals("Track") && rbsState0 == ERbsState.MaOsPss ) ||
					(rbsState0 == ERbsState.CondMaPss) ||
					(rbsState0 == ERbsState.MaFsPss) ||
					( rbsType0.equals("TrackWithSignal") ) ||
					(rbsState0 == ERbsState.CondMaPss) ||
					(rbsState0 == ERbsState.MaFsPss) ||
					(rbsType0.equals("Line") && rbsState0 == ERbsState.MaOsPss ) ||
					(rbsState0 == ERbsState.MaFsPss) ||
					(rbsType0.equals("Point") && rbsState0 == ERbsState.PassThrough ) ||
					(rbsState0  == ERbsState.NoMaPss ) 
					
					){
				// ok
			}else{
				res += addAsRed(" first RBS check failed");
				return res;
			}									
			
			////////// second check
			String rbsType1 = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(1, ma, stateRec);			
			long rbsState1 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(1, ma, stateRec);
						
			// Row 1 holds the localized RBS and must match one of four type and state pairs; the
			// ICV variant uses the same four pairs for row 1.
			if( (rbsType1.equals("Line") && rbsState1 == ERbsState.MaOsPss) ||
					(rbsType1.equals("TrackWithSignal") && (rbsState1 == ERbsState.CondMaPss )) ||
					(rbsType1.equals("Point") && (rbsState1 == ERbsState.PassThrough)) ||					
					(rbsType1.equals("Track") && rbsState1 == ERbsState.MaOsPss) 					
					){
				// ok
			}else{						
				res += addAsRed(" second RBS check failed");
				return res;
			}
			
			
			
			///////////// rest check
			for(int i=2; i < 255 ; i++){						
				
				long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, ma, stateRec);
				if(rbsIdInMa == 0xFFFF){
					res += addAsGreen(" check OK ");
					return res;
				}
				
				long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
				
				if(rbsState == ERbsState.MaFsPss){						
					
				}else{
					res += addAsRed("check failed " + i + " RBS state is different from MaFsPss");
					return res;										
				}				
			}			
		}else{
			res += addAsRed(" localization failed ");
			return res;
		}			
		
		return res;
	}

	
	/**
	 * Chooses the check from the HOV type reported for row 0. None always uses the non-HOV check.
	 * RbsXhov, RbsYhov and RbsYacc use it only when localizedRbsId is not 0xFFFF and are red
	 * otherwise. RbsXacc with 0xFFFF is the only path to the HOV check. Unknown is red, and any
	 * other string raises an assertion failure and returns an empty string.
	 */
	private String checkFsMATraj(long localizedRbsId, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg) {

		String res = "";
		
		String rbsType4Hov = JDActionOnChangeShowAndCheckMaCommon.getRbsType4Hov(0,  ma, stateRec);
		
		switch(rbsType4Hov){
		case "None": {
			res = checkFsMATrajNoHov(localizedRbsId,ma,stateRec,diagCfg);
			
			break;
		}
		case "RbsXhov":{
			
			if(localizedRbsId != 0xFFFF){
				res = checkFsMATrajNoHov(localizedRbsId,ma,stateRec,diagCfg);
			}else{
				res = addAsRed("Failed invalid RbsType4Hov:" + rbsType4Hov);
			}
			
			break;
		}
		case "RbsYhov":{
			
			if(localizedRbsId != 0xFFFF){
				res = checkFsMATrajNoHov(localizedRbsId,ma,stateRec,diagCfg);
			}else{
				res = addAsRed("Failed invalid RbsType4Hov:" + rbsType4Hov);
			}
			
			break;
		}
		case "RbsXacc":{
			
			if(localizedRbsId != 0xFFFF){
				res = checkFsMATrajNoHov(localizedRbsId,ma,stateRec,diagCfg);
			}else{
				res = checkFsMATrajHov(localizedRbsId,ma,stateRec,diagCfg);
			}
			break;
		}
		case "RbsYacc":{
			
			if(localizedRbsId != 0xFFFF){
				res = checkFsMATrajNoHov(localizedRbsId,ma,stateRec,diagCfg);
			}else{
				res = addAsRed("Failed invalid RbsType4Hov:" + rbsType4Hov);
			}
			
			break;
		}
		case "Unknown":{
			
			res = addAsRed("Failed invalid RbsType4Hov:" + rbsType4Hov);
			break;
		}
		
		default: {
			JDAssert.FAIL("rbsType4Hov is:" + rbsType4Hov);
		}
		
		}				
						
		return res;
	}
	
	
	/**
	 * Re-reads the ICV value and the row ids instead of taking them from the caller, and repeats
	 * the caller's ICV condition; if that condition is false the result is red ICV check failed.
	 * Of row 0, only its state is tested. If rows 2 to 254 are all MaFsPss without a marker, the
	 * result is empty.
	 */
	private String checkFsMATrajNoHovICV(long localizedRbsId, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg) {
		
		// Row 1 holds the ICV RBS: row 0 must not be in MaFsPss, row 1 is checked
		// by type and state, the rest must be in MaFsPss until the end marker 0xFFFF
		String res = "";

		JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);			
		long rbsState0 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
		String rbsPosition0 = JDActionOnChangeShowAndCheckMaCommon.getRbsPosition(0, ma, stateRec);
		
				
		long icvDiagId = ma.getIcvDiagId();
		JDMireFen icvDiagVal = stateRec.getValue4Id(icvDiagId);
		long icv = icvDiagVal.getValueAsLong();
		long rbsIdInMa1 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(1, ma, stateRec);
		
		if(icv == rbsIdInMa1  && !rbsPosition0.equals("InFrontOf") ) {
			///////////// row1 == ICV check
			
			if(rbsState0 != ERbsState.MaFsPss){
			
				///////////// row2 check
				String rbsType1 = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(1, ma, stateRec);			
				long rbsState1 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(1, ma, stateRec);
							
				if( (rbsType1.equals("Line") && rbsState1 == ERbsState.MaOsPss) ||
						(rbsType1.equals("TrackWithSignal") && (rbsState1 == ERbsState.CondMaPss )) ||
						(rbsType1.equals("Point") && (rbsState1 == ERbsState.PassThrough)) ||					
						(rbsType1.equals("Track") && rbsState1 == ERbsState.MaOsPss) 					
						){
					// ok row1 and row2 check ok
					
					
					///////////// row 3 to 254 check
					for(int i=2; i < 255 ; i++){						
						
						long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, ma, stateRec);
						if(rbsIdInMa == 0xFFFF){
							res += addAsGreen(" ICV check OK ");
							return res;
						}
						
						long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
						
						if(rbsState == ERbsState.MaFsPss){						
							
						}else{
							res += addAsRed("ICV check failed " + i + " RBS state is different from MaFsPss");
							return res;										
						}				
					}			
					
				}else{
					res += addAsRed(  " ICV second RBS check failed");
					return res;
				}
				
			}else{
				res += addAsRed(  " ICV first RBS check failed");
				return res;
			}
			
			
			
			
		}else{
			res += addAsRed(  " ICV check failed");
			return res;
		}
		
		return res;
	}

	
	
	/**
	 * Uses the same row 0 or row 1 localization split as the FS check, with OS acceptance rules.
	 * In the row 0 branch, any CondMaPss state passes for row 0. Each later row before the marker
	 * is red with rbs isn't line unless row 0's type is Line. The row's own state must then be
	 * MaFsPss or MaOsPss.
	 */
	private String checkOsMATraj(long localizedRbsId, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg) {

		String res = "";
		
		// Localized RBS is expected at row 0 or 1,
		// following RBS are checked against MaFsPss / MaOsPss until the end marker 0xFFFF
		
		long rbsIdInMa0 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(0, ma, stateRec);
		long rbsIdInMa1 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(1, ma, stateRec);
		
		if(rbsIdInMa0 == localizedRbsId){
		
			////////// first check
			String rbsType0 = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);			
			long rbsState0 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			
			if( (rbsType0.equals("Track") && rbsState0 == ERbsState.MaOsPss ) ||
				 (rbsState0 == ERbsState.CondMaPss) ||
				 	( rbsType0.equals("TrackWithSignal") && (rbsState0 == ERbsState.CondMaPss )) ||
				 	(rbsType0.equals("Point") && rbsState0  == ERbsState.PassThrough ) ||
				 	(rbsType0.equals("Line") && rbsState0 == ERbsState.MaOsPss )
					){
				// ok
			}else{						
				res += addAsRed(" first RBS check failed (1)");
				return res;
			}
			
						
			///////////// rest check
			for(int i = 1; i < 255 ; i++){
				
				JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(i, ma, stateRec);
				long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, ma, stateRec);
				if(rbsIdInMa == 0xFFFF){
					res += addAsGreen(" check OK ");
					return res;
				}
				
				long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
								
				if(!rbsType0.equals("Line")){
					res += addAsRed("rbs isn't line");

					return res;
				}
				
				if(rbsState == ERbsState.MaFsPss || rbsState == ERbsState.MaOsPss){
					
				}else{
					res += addAsRed(" check failed" + i + "RBS state is different from MaFsPss | MaOsPss");
					return res;										
				}
				
				
			}

		}else if(rbsIdInMa1 == localizedRbsId){
			
			////////// first check
			String rbsType0 = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);			
			long rbsState0 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
						
			// With the localized RBS in row 1, row 0 passes as a Line in MaOsPss or as any type in
			// MaFsPss, and row 1 must then be a Line in MaOsPss.
			if( (rbsType0.equals("Line") && rbsState0 == ERbsState.MaOsPss ) ||
					(rbsState0 == ERbsState.MaFsPss) 
					){
				// ok
			}else{
				
				res += addAsRed(" first RBS check failed");
				return res;
			}
			
			
			
			////////// second check
			String rbsType1 = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(1, ma, stateRec);			
			long rbsState1 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(1, ma, stateRec);
						
			if( (rbsType1.equals("Line") && rbsState1 == ERbsState.MaOsPss) 
					){
				// ok
			}else{						
				res += addAsRed(" second RBS check failed");
				return res;
			}
			
			
			
			///////////// rest check
			for(int i=2; i < 255 ; i++){						
				
				JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(i, ma, stateRec);
				long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, ma, stateRec);
				if(rbsIdInMa == 0xFFFF){
					res += addAsGreen(" check OK ");
					return res;
				}
				
				long rbsState = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
								
				// A later row fails only when row 1 is a Line and the row's state is not MaOsPss.
				// Row 1 was already required to be a Line, so every later row before the marker
				// must be MaOsPss.
				if(rbsType1.equals("Line") && rbsState != ERbsState.MaOsPss){						
					res += addAsRed("check failed " + i + " RBS state is different from MaFsPss");
					return res;				
				}				
			}			
		}else{
			res += addAsRed(" localization failed ");
			return res;
		}			
		
		return res;
	}

	/**
	 * Accepts only row 0 localization; the row 1 id is read but plays no part. Inside the loop,
	 * the type and state tests use row 0's values. So each later row is red with rbs isn't line
	 * unless row 0 is a Line, and a Line row 0 has already passed as MaOsPss.
	 */
	private String checkFsOsMATraj(long localizedRbsId, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg) {
		
		String res = "";
		
		// Localized RBS is expected at row 0; it must be a passed-through Point
		// or a Line in MaOsPss, then rows are checked until the end marker 0xFFFF
		 		
		long rbsIdInMa0 = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(0, ma, stateRec);
		JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(1, ma, stateRec);
		
		if(rbsIdInMa0 == localizedRbsId){
		
			////////// first check
			String rbsType0 = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);			
			long rbsState0 = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
			
			if(	(rbsType0.equals("Point") && rbsState0 == ERbsState.PassThrough ) ||
					(rbsType0.equals("Line") && rbsState0 == ERbsState.MaOsPss )
					){
				// ok
			}else{						
				res += addAsRed(" first RBS check failed (1)");
				return res;
			}
			
						
			///////////// rest check
			for(int i = 1; i < 255 ; i++){
				
				JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(i, ma, stateRec);
				long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(i, ma, stateRec);
				// A row id of 0xFFFF ends the scan green before that row's type or state is
				// considered.
				if(rbsIdInMa == 0xFFFF){
					res += addAsGreen(" check OK ");
					return res;
				}
				
				JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(i, ma, stateRec);
								
				if(!rbsType0.equals("Line")){
					res += addAsRed("rbs isn't line");

					return res;
				}
				
				if(rbsState0 == ERbsState.MaOsPss ){
					
				}else{
					res += addAsRed(" check failed" + i +  "RBS state is different from MaOsPss");
					return res;										
				}												
			}

		}else{
			res += addAsRed(" localization failed ");
			return res;
		}			
		
		return res;
	}

	/**
	 * Adds the table created with this object to the report's custom statistic tables; the checks
	 * above update only the report's general counters.
	 */
	@Override
	public void initialize(JDFindStateRecReport report, JDStateRecSettings settings)
	{
		report.addCustomStatisticTable(customStatisticTable);
	}
}
