/*
 * Replays a diagnostic database EC by EC to find scenario events and write them into a
 * JDFindStateRecReport. find opens the database, builds a state record from the configuration's
 * diagnostic nodes and registers finders for the scenario's parts and groups, then reads the EC
 * range in windows of WINDOW_SIZE_IN_EC. For each EC it tracks restarts, overflows and full state
 * records, and applies every item to the state record. Only while that record is valid does it
 * report OBU messages, export black-box data and call the matching finders. The shared
 * JDLanleVanState carries progress, status text and the stop request between this loop and its
 * caller.
 */
package lanlevan;

import nordanix.JDNordaNix;

import java.awt.Color;
import java.util.Collection;
import java.util.List;

import jdbase.JDAssert;
import jdbase.JDBuff;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.JDDiagDb4EcData;
import jddiagdb4.JDDiagDb4EcInfo;
import jddiagdb4.JDDiagDb4Item;
import jddiagdb4.JDDiagDb4SeqData;
import jddiagdb4.JDIDiagDb4Read;
import jddiagdb4.megatron.JDMegatronFindException;

import beldenor.JDRbcDiagCfg;
import beldenor.RJDataPrimitive;

import vallerix.JDBeldeNorNode;

import mirefen.JDMireFenMap;

import lanlevan.group.JDStateRecScenarioIdGroupAction;
import lanlevan.group.ma.JDActionOnChangeShowAndCheckMa3;
import lanlevan.scn.JDCheckType;
import lanlevan.scn.JDCheckTypeValueEq;
import lanlevan.scn.JDRbsDecItem;
import lanlevan.scn.JDRbsMap;
import lanlevan.scn.JDStateRecScenario;
import lanlevan.scn.JDStateRecScenarioPart;

public class JDStateRecEventFinder {
	/**
	 * Example with startEc 5000 and endEc 7200: windows start at 5000, 6000 and 7000; currentEc
	 * then becomes 8000, which exceeds endEc, and the search ends.
	 */
	private static final int WINDOW_SIZE_IN_EC = 1000;
	private JDStateRecSettings settings;
	private JDMireFenMap stateRecord = new JDMireFenMap();
	private JDLanleVanEvProcessor findEventProcessor;
	private JDFindStateRecReport report;
	private String reportFolder;
	private String reportName;
	private String rbcDiagDbPath;
	private JDDiagDb4 db4;
	private JDIDiagDb4Read rd;
	private JDRbcDiagCfg diagCfg;
	private JDLanleVanState state;
	private JDStateRecScenario scn;
	private JDNordaNix bbExtractor;
	/**
	 * sysEc and timeInMillis hold the last EC read and its time, so find can stamp the END event;
	 * both stay 0 if no EC was processed.
	 */
	long sysEc;
	long timeInMillis;
	private long startEc;
	private long endEc;
	private long currentEc;
	/**
	 * True once FULL_REC_VALID has been reported since the last restart or overflow, so that event
	 * is emitted once per transition to valid.
	 */
	private boolean validStateRec;
	
	public JDStateRecEventFinder(JDStateRecSettings settings,JDStateRecScenario scn,String reportFolder,String reportName,String rbcDiagDbPath,JDLanleVanState state){
		this.scn=scn;
		this.settings=settings;
		this.findEventProcessor=new JDLanleVanEvProcessor();
		this.reportFolder=reportFolder;
		this.reportName=reportName;
		this.rbcDiagDbPath=rbcDiagDbPath;
		this.state=state;
	}
	
	/**
	 * On an open failure this only sets STATE_FAILED and leaves rd, diagCfg and report null; find
	 * checks that state before touching them. populateProcessor needs diagCfg, so it runs after
	 * the configuration is built. It also runs before startAddingDataSection, so group actions
	 * receive the report before its event section begins.
	 */
	private void startFind(){
		db4 = new JDDiagDb4();
		boolean res=db4.openDb(rbcDiagDbPath);
		if(res){
			rd=db4.getReader();
			List<JDDiagDb4Decoder> decs=db4.getDecoders();
			diagCfg=new JDRbcDiagCfg(decs, rbcDiagDbPath);
			Collection<JDBeldeNorNode> nodes = diagCfg.getMapping().getDiagNodesMap().values();
			stateRecord.clear();
			for( JDBeldeNorNode node:nodes){
				stateRecord.addValue(node, diagCfg);
			}
			stateRecord.allValsAdded();
			startEc=rd.getFirstEc();
			endEc=rd.getLastEc();
			currentEc=startEc;
			state.setStartEc(startEc);
			state.setStopEc(endEc);
			report = new JDFindStateRecReport(reportFolder);
			report.addDBaseInfo(db4,diagCfg);
			JDActionOnChangeShowAndCheckMa3.clear();
			populateProcessor(findEventProcessor,scn,report);
			report.startAddingDataSection();
			// bbExtractor is created only when the scenario asks for it, and every later use
			// checks the same flag.
			if(scn.isExportBlackBoxData()){
				bbExtractor=new JDNordaNix(reportFolder);
				bbExtractor.initialize(db4, diagCfg);
			}
		}else{
			state.setState(JDLanleVanState.STATE_FAILED, "can't open db file:"+rbcDiagDbPath);
		}
	}

	

	/**
	 * The stop request is checked after each EC and after each window. When cancelled, END is
	 * added only if the range was also exhausted, but the black-box export is still closed and the
	 * report is still written.
	 */
	public void find() throws JDMegatronFindException{
		startFind();
		if(state.getState()!=JDLanleVanState.STATE_FAILED){
			boolean end=false;
			while(!end&&!state.isStopMe()){
				state.setCurrentEc(currentEc);
				findInWindow(currentEc);
				currentEc+=WINDOW_SIZE_IN_EC;
				if(state.isStopMe()){
					state.setState(JDLanleVanState.STATE_CANCELED);
					end=true;
				}
				if(currentEc>endEc){
					end=true;
					report.addSystemEventEND(sysEc,timeInMillis);
				}
			}
			if(scn.isExportBlackBoxData()){
				bbExtractor.close();
			}
			report.generateReport();
		}
		}

	/**
	 * Cancelling breaks out after the current EC; find then sets the same CANCELED state again and
	 * ends the loop.
	 */
	private void findInWindow(long windowStartEc) throws JDMegatronFindException {
		JDDiagDb4SeqData ecdata=new JDDiagDb4SeqData(WINDOW_SIZE_IN_EC);
		rd.getSeqData4Interval(windowStartEc, windowStartEc+WINDOW_SIZE_IN_EC, ecdata);
		int size = ecdata.getData().size();
		for(int i=0;i<size;i++){
			JDDiagDb4EcData ec = ecdata.getData().get(i);
			findInEc(ec);
			if(state.isStopMe()){
				state.setState(JDLanleVanState.STATE_CANCELED);
				break;
			}
		}
	}

	/**
	 * REQUIRE rejects an EC of -1. recFlag 3 (restart) and 1 (overflow) both invalidate the state
	 * record; only an overflow also updates the status text. recFlag 2 carries a full record in
	 * the item with objId 0xfffffe, after which the record is required to be valid.
	 */
	private void findInEc(JDDiagDb4EcData ecData) {
		JDAssert.REQUIRE(ecData.getEc()!=-1,"!(ecData.getEc() != -1)");
		sysEc=ecData.getEc();
		timeInMillis=ecData.getTimeInMillis();
		long recFlag=ecData.getRecFlag();
		if(recFlag==3){
			report.addSystemEventRestart(sysEc, timeInMillis);
			//reinitialize state record
			stateRecord.invalidateAll();
			validStateRec=false;
		}else if(recFlag==1){
			report.addSystemEventOvf(sysEc, timeInMillis);
			stateRecord.invalidateAll();
			validStateRec=false;
			state.setState(JDLanleVanState.STATE_RUNNING, "STATE REC INVALID");
		}else if(recFlag==2){
			//set state record
			List<JDDiagDb4Item> data = ecData.getData();
			for(JDDiagDb4Item item:data){
				if(item.getObjId()==0xfffffe){
					byte[] recData = item.getData();
					stateRecord.setStateRec(new JDBuff(recData));
					JDAssert.REQUIRE(stateRecord.isValid(),"!(stateRecord.isValid())");
				}
			}
			
		}
		// Example: a restart at EC 10 invalidates the record, and a full record at EC 15 makes it
		// valid again, so FULL_REC_VALID is reported once, at EC 15.
		if(validStateRec==false&&stateRecord.isValid()){
			state.setState(JDLanleVanState.STATE_RUNNING, "STATE REC VALID");
			report.addSystemEventFullRecValid(sysEc, timeInMillis);
			validStateRec=true;
		}
		// In-messages are cleared before this EC's items are applied. Out-messages are cleared
		// only after the finders, the every-EC checks and the groups have run.
		stateRecord.clearInMessages();
		List<JDDiagDb4Item> data = ecData.getData();
		for(JDDiagDb4Item item:data){
			// Every item updates the state record even while it is invalid; all reporting and
			// finder work below is skipped until it is valid.
			stateRecord.setValue(item.getObjId(),item.getValue());
			if(stateRecord.isValid()){
				long objId = item.getObjId();
				if(scn.isShowOBUMsgs()){
					JDBeldeNorNode inNode = diagCfg.getMapping().getInData().get(objId);
					if(inNode!=null&&inNode.getSubType().equals("OBU")){
						long value = item.getValue();
						String primitiveString = RJDataPrimitive.getPrimitiveString((int) value);
						// The type is the first data byte. An empty item yields -1, which is on
						// neither ignore list, so it is reported as "Msg:UNKNOWN (length==0)".
						int msgType= getMsgType(item);
						if( msgType==0x88 || msgType==0x93 || msgType==0x92){
							//ignore
						}else{
							String msg = getMsgValue(item);
							report.addEventWithContentAndColor(sysEc, timeInMillis, "OBU_MSG_IN",inNode.getName()+" "+primitiveString+" "+msg,Color.GRAY);
							report.addEventContentEnd();
						}
					}
				}
				if(scn.isExportBlackBoxData()){
					exportBlackBoxData(ecData, item);
				}
				if(scn.isShowOBUMsgs()){
					JDBeldeNorNode outNode= diagCfg.getMapping().getOutData().get(objId);
					if(outNode!=null&&outNode.getSubType().equals("OBU")){
						long value = item.getValue();
						String primitiveString = RJDataPrimitive.getPrimitiveString((int) value);
						int msgType= getMsgType(item);
						// Out-messages of type 0xF or 0x18 are skipped, just as in-messages of
						// type 0x88, 0x93 or 0x92 are skipped above.
						if(msgType==0xF || msgType== 0x18){
							//ignore
						}else{
							String msg = getMsgValue(item);
							report.addEventWithContentAndColor(sysEc, timeInMillis, "OBU_MSG_OUT",outNode.getName()+" "+primitiveString+" "+msg,Color.YELLOW);
							report.addEventContentEnd();
						}
					}
				}
				if(scn.isExportBlackBoxData()){
				}
				// An exact (objId, value) finder wins; the value-independent finder runs only when
				// there is none. Example: a part whose start event is diag id 42 with value 7
				// handles item (42, 7) through JDFindInStateRecScnPart, and item (42, 3) through
				// JDFindInStateRecUnknwnVal.
				JDFindInStateRec finder4ObjIdVal = findEventProcessor.getFinder4ObjIdVal(item.getObjId(), item.getValue());
				if(finder4ObjIdVal!=null){
					finder4ObjIdVal.find(sysEc,timeInMillis,item,stateRecord,diagCfg,report,settings,findEventProcessor);
				}else{
					JDFindInStateRec finder4ObjId=findEventProcessor.getFinder4ObjIdUnknownVal(item.getObjId());
					if(finder4ObjId!=null){
						finder4ObjId.find(sysEc, timeInMillis, item, stateRecord, diagCfg, report, settings, findEventProcessor);
					}
				}
				// Changed ids are only collected here; the groups act on them after all items of
				// the EC have been applied.
				if(settings.isProcessGroups()){
					findEventProcessor.addIdAsChanged(item.getObjId(),item.getValue(),stateRecord);
				}
			}
		}
		//check every EC
		if(settings.isCheckEveryEC()){
			if(stateRecord.isValid()){
				List<JDFindInStateRec> activeFinders = findEventProcessor.getActiveFinders();
				for(JDFindInStateRec activeFinder:activeFinders){
					activeFinder.check(sysEc,timeInMillis,stateRecord,diagCfg,report,settings);
				}
			}
		}
		// Unlike the per-item steps, group processing is not gated on a valid state record.
		if(settings.isProcessGroups()){
			findEventProcessor.processChangesInGroup(diagCfg,sysEc,timeInMillis,stateRecord,report);
		}
		stateRecord.clearOutMessages();
	}

	/**
	 * Reads the same first byte as getMsgType, so for non-empty data the printed number equals the
	 * message type.
	 */
	private static String getMsgValue(JDDiagDb4Item item) {
		if(item.getData().length==0){
			return "Msg:UNKNOWN (length==0)";
		}
		JDBuff b=new JDBuff(item.getData());
		int msgId = b.getUI_8_onCurrentPos();
		return "Msg:"+msgId;
	}

	private static int getMsgType(JDDiagDb4Item item) {
		if(item.getData().length==0){
			return -1;
		}
		JDBuff b=new JDBuff(item.getData());
		int msgId = b.getUI_8_onCurrentPos();
		return msgId;
	}

	public JDLanleVanState getState(){
		return state;
	}

	/**
	 * Drops the report and closes the database.
	 */
	void closeAll() {
		// A second call only nulls the report again, since db4 is already null.
		report=null;
		if(db4!=null){
			db4.closeDb();
			db4=null;
		}
	}

	/**
	 * Each part registers a value-independent finder for its start event's diag id. It also
	 * registers an exact-value finder when the check type is JDCheckTypeValueEq; any other check
	 * type fails the assertion. Groups are populated against the diagCfg field, so this must run
	 * after startFind has built it.
	 */
	private void populateProcessor(JDLanleVanEvProcessor findEventProcessor, JDStateRecScenario scn,
			JDFindStateRecReport report) {
		List<JDRbsDecItem> rbsdecs = scn.getRbsdecs();
		JDRbsMap rbsMap=new JDRbsMap(rbsdecs);
		findEventProcessor.setRbsMap(rbsMap);
		List<JDStateRecScenarioPart> parts = scn.getParts();
		for(JDStateRecScenarioPart part:parts){

			findEventProcessor.addFinder4ObjIdUnknownVal(part.getStartEvent().getDiagId(),new JDFindInStateRecUnknwnVal(part));
			JDCheckType checkType=part.getStartEvent().getCheckType();
			if(checkType instanceof JDCheckTypeValueEq){
				JDCheckTypeValueEq eq=(JDCheckTypeValueEq)checkType;
				findEventProcessor.addFinder4ObjIdVal(part.getStartEvent().getDiagId(),eq.getValue(),new JDFindInStateRecScnPart(part));
			}else{
				JDAssert.FAIL("invalid check type 4 start event:"+part.getStartEvent().getDiagId());
			}
		}
		List<JDStateRecScenarioIdGroupAction>  groups = scn.getGroups();
		for(JDStateRecScenarioIdGroupAction group:groups){
			group.getDiagIdGroup().populate(diagCfg,rbsMap);
			group.getAction().initialize(report,settings);
			this.findEventProcessor.addGroup(group);
		}
		
	}
	
	private void exportBlackBoxData(JDDiagDb4EcData ecData,JDDiagDb4Item item) {
		JDDiagDb4EcInfo ecInfo = ecData.getECInfo();
		this.bbExtractor.exportBlackBoxData(ecInfo,item);
	}

}
