/*
 * Decodes binary diagnostic buffers from one channel, record by record, and writes them into a
 * rolling diagnostic database file. It also keeps a map of current values in step so that a full
 * state record can be stored. process() reads a 24-bit record id and dispatches on it. Time
 * records close the previous EC (execution cycle), open the next one, choose a timestamp source,
 * check the configuration CRC and roll the file over. State-record markers switch value records
 * from being written as transitions to only refreshing the cached values. Overflow and undecodable
 * records write an overflow marker and invalidate the cache. The database, writer, EC counters,
 * inEc, lastEc and lastTime are shared by all handlers, so buffers must be fed in stream order.
 */
package melmevan;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jazzdiagstream1.JDCurrentTime;

import jdbase.JDAssert;
import jdbase.JDAsyncErrMsg;
import jdbase.JDBuff;
import jdbase.JDFilePath;
import jdbase.JDLogger;
import jdbase.JDObjHistoryLogger;
import jdbase.JDTimeDate;
import jdbase.JDTimeDateParser;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.JDDiagDb4SeqDataSliding;
import jddiagdb4.JDIDiagDb4Write;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

import mirefen.JDMireFenMap;

public class JDRbcChProcessor3 implements JDIRbcCh , JDIKernelInfoGetter {
	//#################################################################
	private static final int KERNEL_INFO_VALID_INTERVAL = 10000; // kernel info is valid for 10 seconds.
	private static final int TIME_DIFF_INFO_INTERVAL_EC = 1000; // once per 1000 EC the time diff between real time and log time is computed
	private int timeDiffInterval;
	//#################################################################
	//wrong CFG detection   +++
	//CRC check enabled
	private static final boolean CHECK_CRC_ENABLED = true; 
	/**
	 * Limits the async popup and the hex CRC log line to the first mismatch for the life of this
	 * processor; nothing sets it back to true.
	 */
	private boolean crcFirstErr = true;
	/**
	 * Set by a CRC mismatch in processTimeFinalPlatform2; from then on process() drops every whole
	 * buffer, and nothing in this class clears it.
	 */
	private boolean wrongCfg = false;
	/**
	 * Counts dropped buffers so the drop error is logged only on every tenth one, e.g. on the
	 * 10th, 20th and 30th.
	 */
	private int wrongCfgCounter = 0;
	//wrong CFG detection   ---
	//#################################################################
	private static final int RBCREC_ID_EV_PROC = 1;
	private static final int RBCREC_ID_EV_SET = 0;	
	//#################################################################
	//#################################################################
	//transition recID definitions   +++
	private static final int RBCREC_ID_OVF = 16;
	private static final int RBCREC_ID_TIME_REC = 17;
	private static final int RBCREC_ID_STATE_REC = 18;
	private static final int RBCREC_ID_DMEM_BLOCK = 19;
	private static final int RBCREC_ID_KERNEL_INFO = 20;
	private static final int RBCREC_ID_FAIL = 21;
	private static final int RBCREC_ID_TRAJ_CRC = 22;
	//transition recID definitions   ---
	//#################################################################
	
	//#################################################################
	//state record +++
	private boolean inStateRecInThisEC = false;
	/**
	 * lastEc at the moment the current state-record cycle began.
	 */
	private long stateRecStartEC = 0;
	
	private static final int STATE_REC_NONE = 0;
	private static final int STATE_REC_IN_PROGRESS = 1;
	/**
	 * Moves to IN_PROGRESS on the first marker of a cycle and back to NONE only through
	 * stateRecProcessingFail, i.e. on an overflow record.
	 */
	private int stateRecState = STATE_REC_NONE;
	
	/**
	 * Switches on verbose state-record logging; it starts false and nothing here sets it.
	 */
	private boolean logStateRec = false;
	
	/**
	 * Once a full state record is in the current file, no other is written until something
	 * invalidates the cache or a new file is started.
	 */
	private boolean stateRecWritten = false;
	
	//state record ---
	//#################################################################
	
	
	//#################################################################
	//type definitions	+++
	private static final String RBC_XML_TYPE_LAYER = "RJLayerManager";
	/**
	 * The sync labels below are what getSyncTimeState returns for each syncTimeState value.
	 */
	private static final String RBC_XML_TYPE_EVENT = "RJStaticSyncEvent";
	private static final String SYNC_TIME_ESA = "Sync ESA";
	private static final String SYNC_TIME_CONCENTRATOR = "Sync DiagConc";
	private static final String SYNC_TIME_NO = "No Sync";
	private static final String SYNC_TIME_STOPPED = "Time Stopped";
	private static final String SYNC_TIME_ESA_NORM = "Sync ESA";
	//type definitions	+++
	//#################################################################
	
	//#################################################################
	//time record type +++
	private static final int TIME_FLAG_NO_SYNC = 0;
	private static final int TIME_FLAG_DIAGCONC = 1;
	private static final int TIME_FLAG_ESA = 2;
	private static final int TIME_FLAG_STOPPED = 3;
	//time record type ---
	//#################################################################

	//#################################################################
	//time format type +++
	private static final int TIME_FORMAT_ESA_INVALID = 0;
	private static final int TIME_FORMAT_ESA_NORM = 1;
	private static final int TIME_FORMAT_ESA_MS = 2;
	/**
	 * Last ESA layout seen; it only changes the label that getSyncTimeState reports.
	 */
	private int timeFormat = TIME_FORMAT_ESA_INVALID;
	/**
	 * One parser instance reused for every calendar-style ESA stamp.
	 */
	private JDTimeDateParser tparser = new JDTimeDateParser();
	//time format type ---
	//#################################################################

	
	
	//#################################################################
	//configuration+++
	private final String dbDir;
	/**
	 * ECs per database file before a rollover; it is used as a divisor at each EC end, so it must
	 * be non-zero.
	 */
	private final int maxRecsInDb;
	/**
	 * ECs between copies of the temporary database into the real one; it is also a divisor and
	 * must be non-zero.
	 */
	private final int saveIntervalInEcs;
	private final JDRbcDiagCfg diagCfg;
	/**
	 * Reused to stamp the file name of each new database.
	 */
	private final Calendar cal = Calendar.getInstance();
	
	/**
	 * Makes the CFG_CRC_FAIL info item be written at most once per database file; reset when a new
	 * file is created.
	 */
	private boolean cfgCrcFailed = false;
	
	/**
	 * Last CRC taken from an ESA-format time record, for display through the interface.
	 */
	private int lastReceivedCRC = 0;
	//configuration---
	//#################################################################
	
	//#################################################################
	//live instance data+++
	
	private boolean inEc;
	/**
	 * Starts at Long.MAX_VALUE, so the very first EC is always smaller and is recorded as a
	 * restart.
	 */
	private long lastEc;
	/**
	 * Last timestamp stored with an EC. It starts at the wall clock at construction, so stream
	 * times earlier than startup count as time running backwards.
	 */
	private long lastTime;
	private int syncTimeState = TIME_FLAG_NO_SYNC;
	private boolean esaSyncLost = false;
	/**
	 * Both counters are incremented when a time record arrives, before the previous EC is
	 * finished, so the modulo checks see the count including the EC about to start.
	 */
	private int ecsInDb;
	private int ecsInTmpDb;
	/**
	 * db4 and wr are created and dropped together; both are null before the first buffer and after
	 * close().
	 */
	private JDDiagDb4 db4;
	private JDIDiagDb4Write wr;
	/**
	 * Left false, so time comes from JDCurrentTime's hardware-time conversion rather than its
	 * plain current time.
	 */
	private boolean dontProcessHWTime = false;
	/**
	 * Request raised by setCreateNewDb and honoured at the next EC boundary.
	 */
	private boolean createNewDb;
	private JDMireFenMap currentValues;
	/**
	 * Always true here; it guards every update of currentValues.
	 */
	private boolean setCurrVals = true;
	private JDDiagDb4SeqDataSliding currentTmp;
	private boolean setCurrTemp = false;
	/**
	 * Incremented for every overflow marker this class writes, except the one written by dataLost.
	 */
	private int ovfCounter; //overflow counter. //reset on new db
	private int receivedOvf; //received overflow counter. //not reset on EC
	/**
	 * Starts as a default-constructed object until the first kernel info record replaces it.
	 */
	private JDRBCKernelInfo kinfo = new JDRBCKernelInfo();
	
	//history of processed records:
	private JDObjHistoryLogger history = new JDObjHistoryLogger(1000);
	
	/**
	 * Holds the ids of all input mapper nodes expected in each EC. Mapper records mark them as
	 * touched, and at each ESA-format EC end the untouched ones are written and the list is
	 * cleared.
	 */
	private JDCheckNodeTouch checkTouchToMapper = new JDCheckNodeTouch();
	//live instance data---
	//#################################################################
	
	//#################################################################
	public JDRbcChProcessor3(String dbDir, int maxRecsInDb, int saveIntervalInEcs, JDRbcDiagCfg diagCfg, JDMireFenMap currentValues) {
		// Uses the caller's value map; its contents are cleared and rebuilt from the
		// configuration.
		this.dbDir = dbDir;
		this.maxRecsInDb = maxRecsInDb;
		
		this.saveIntervalInEcs = saveIntervalInEcs;
		
		this.diagCfg = diagCfg;
		
		this.currentValues = currentValues;
		
		//init
		lastEc = Long.MAX_VALUE;
		// lastEc and lastTime are set before any buffer so the first EC counts as a restart and
		// the first backward-time check compares against startup time.
		lastTime = System.currentTimeMillis();

		setCurrVals = true;
		
		// Registers every input mapper node so each one's absence can be reported per EC.
		Map<Long, JDBeldeNorNode> inMappersMap = diagCfg.getMapping().getInMappersMap();
		Set<Map.Entry<Long,JDBeldeNorNode>> entrySet = inMappersMap.entrySet();
		for(Map.Entry<Long,JDBeldeNorNode> entry : entrySet){
			checkTouchToMapper.addNode( entry.getValue().getId() );
		}
		checkTouchToMapper.print();
		
		Collection<JDBeldeNorNode> nodes = diagCfg.getMapping().getDiagNodesMap().values();
		
		// Clears the map, adds an entry for every diag node and then calls allValsAdded, which is
		// the setup order the map expects.
		currentValues.clear();
		
		for( JDBeldeNorNode node : nodes){
			currentValues.addValue(node, diagCfg);
		}
		
		currentValues.allValsAdded();

		//debug
		JDLogger.MsgI(currentValues.toString()); 
	}
	//#################################################################

	//#################################################################
	public JDRbcChProcessor3(String dbDir, int maxRecsInDb, int saveIntervalInEcs, JDRbcDiagCfg diagCfg) {
		// Same setup as the other constructor, but with a value map owned by this processor.
		this.dbDir = dbDir;
		this.maxRecsInDb = maxRecsInDb;
		this.diagCfg = diagCfg;
		this.saveIntervalInEcs = saveIntervalInEcs;
		
		this.currentValues = new JDMireFenMap();
		
		Collection<JDBeldeNorNode> nodes = diagCfg.getMapping().getDiagNodesMap().values();
		
		currentValues.clear();
		
		for( JDBeldeNorNode node : nodes){
			currentValues.addValue(node, diagCfg);
		}
		
		currentValues.allValsAdded();

		//debug
		JDLogger.MsgI(currentValues.toString()); 
		
		//init
		lastEc = Long.MAX_VALUE;
		lastTime = System.currentTimeMillis();
		
		Map<Long, JDBeldeNorNode> inMappersMap = diagCfg.getMapping().getInMappersMap();

		Set<Map.Entry<Long,JDBeldeNorNode>> entrySet = inMappersMap.entrySet();
		for(Map.Entry<Long,JDBeldeNorNode> entry : entrySet){
			checkTouchToMapper.addNode( entry.getValue().getId() );
		}
		checkTouchToMapper.print();
	}
	
	//#################################################################
	@Override
	public boolean process(int nodeId, int chId, JDBuff data, JDCurrentTime time) {
		// The database is created on the first buffer, so no file exists until data arrives.
		if(db4 == null)
			closeAndCreateNewDb();
		//----------------------------------------
		data.resetCurrentPosition();
		boolean res = false;
		int readLength = 0;
      
		//process empty buff
		if(data.getLength() == 0){
			// An empty buffer is accepted without decoding, although a database has already been
			// created above.
			return true;
		}
		//----------------------------------------
    
		try {
			boolean end = false;
			
			//wrong cfg detection
			if(wrongCfg){
				// After a configuration mismatch, whole buffers are skipped but still reported as
				// processed.
				wrongCfgCounter++;
				
				if(wrongCfgCounter % 10 == 0)
					JDLogger.MsgE("Wrong CFG bin diag buffer dropped !!!");
				
				end = true;
			}
			//#######################################
			
			while( !end ){
				//decode recId
				int recID = (int) data.getUI_24_onCurrentPos();
				
				// Each record starts with a 24-bit id. The payload layout of value records depends
				// on the node type, so a record that cannot be decoded makes the rest of the
				// buffer unreadable.
				switch(recID){
					// The source reported lost data. A marker is written, both counters grow, the
					// cache is invalidated so a fresh state record will be needed, and any
					// state-record cycle is aborted.
					case RBCREC_ID_OVF:
						JDLogger.MsgE("RBC diag stream overflow ~~~OVF~~");
						// process OVF
						wr.addOverflow();
						ovfCounter++;
						receivedOvf++;
						
						if(setCurrVals && currentValues!=null){
							currentValues.invalidateAll();
							
							//for state record write control
							stateRecWritten = false;
						}
						
						//state record prosess
						//#################
						stateRecProcessingFail();
						//#################
						break;
						
					// Counters grow before processTime so its rollover check includes this EC.
					case RBCREC_ID_TIME_REC:
						ecsInDb++;
						ecsInTmpDb++;
						
						int timeType = data.getUI_8_onCurrentPos();
						processTime(timeType, data, time);

						if(logStateRec && inEc)
							JDLogger.MsgI("EC:" + ecsInDb);

						//STATE RECORD
						//check we can write state record
						if(!stateRecWritten){
							//is current state valid ?
							if( currentValues.isValid() ){
								// A state record is written once per file, as soon as every cached
								// value is valid.
								JDLogger.MsgI("Writing state record...");
								if(setCurrVals && currentValues != null && inEc){
									JDBuff stateRec = currentValues.getStateRec();
									wr.addStateRec(stateRec);
									
									stateRecWritten = true;
								}
							}else{
								// Every 5000 ECs the still-invalid values are logged. Because
								// rollover resets ecsInDb to 0 inside processTime, this also fires
								// on each rollover EC.
								if( (ecsInDb % 5000 == 0) && setCurrVals && currentValues!=null ){
									//print invalid values
									currentValues.printNonValid2Log();
								}
							}
						}
						//STATE RECORD
						
						break;
						
					// Marks the start of state-record values for this EC; it has no payload.
					case RBCREC_ID_STATE_REC:
						stateRecProcessingStart();
						break;
						
					case RBCREC_ID_DMEM_BLOCK:
						// process DMEM block
						processDMemblock(data, time);
						break;
						
					case RBCREC_ID_KERNEL_INFO:
						processKernelInfo(data, time);
						break;
						
					case RBCREC_ID_FAIL:
						processFail(data, time);
						break;
						
					// The trajectory CRC closes the state-record section of the current EC.
					case RBCREC_ID_TRAJ_CRC:
						processTrajCrc(data, time);
						//state record process
						//#######################
						stateRecProcessingEnd();
						//#######################
						break;
					// Any other id is a value record. A false result returns at once, and the
					// finally block still rewinds and empties the buffer.
					default:
						//if we are in state record
						if(inStateRecInThisEC){
							boolean resRecProc = processStateRec(recID, data);
							if(!resRecProc){
								return false;
							}
						}else{
							boolean resRecProc = processNormalRec(recID, data);
							if(!resRecProc){
								return false;
							}
						}
				 	}
					
				//check for end of buffer
				if( data.isThereEndOnCurrentPos() )
					end = true;
				
				//------------->
				//check position within buffer
				if(data.getCurrentPosition() > data.getTail()){
					history.printHistory2Log();
					JDLogger.MsgE( data.toString() );
					JDLogger.MsgE( data.getDataAsString() );								
					JDAssert.FAIL("position in APP data lost currPos:" + data.getCurrentPosition() + " tail:" + data.getTail());
				}
				//-------------< 
			}
		}catch(Exception e){
			// Any Exception while decoding, including reads past the data, is logged with the
			// buffer and reported through JDAssert.FAIL. An AssertionError thrown by processTime
			// is an Error and is not caught here.
			JDLogger.MsgE("processAPPData Exception:");
			JDLogger.MsgE( data.toString() );
			JDLogger.MsgE( data.getDataAsString() );	    
			e.printStackTrace();
			JDAssert.FAIL("APP data packet processing failed");
		}finally{
			// Runs on every path, so the caller's buffer is always left rewound with head and tail
			// at 0.
			data.resetCurrentPosition();
			data.setHead(0);
			data.setTail(0);
		}
		
		// True for decoded or dropped buffers; false is returned only from the value-record
		// branches.
		return true;
	}
	//#################################################################
	
	private boolean processNormalRec(long recID, JDBuff data){
		// A transition outside an EC has no timestamp to attach to, so it is stored as an overflow
		// and the cached values are invalidated; false drops the rest of the buffer.
		if(!inEc){
			// Only a log message; the ECs are left untouched.
			JDLogger.MsgW("Processing transition record and !inEC. Processing stopped.");
			
			wr.addOverflow();
			ovfCounter++;
			
			if(setCurrVals && currentValues!=null){
				currentValues.invalidateAll();
				
				stateRecWritten = false;
			}
			
			return false;
		}
		//get transition record object
		JDBeldeNorNode decNode = diagCfg.getMapping().getDiagNodesMap().get(recID);
		
		// With an unknown id the payload length is unknown, so decoding stops, the position and a
		// hex dump are logged, and the history is printed.
		if(decNode == null){ //invalid recID
			JDLogger.MsgE("Invalid RBC recId:" + recID + " in sdiag stream");
			
			wr.addOverflow();
			ovfCounter++;
			if(setCurrVals && currentValues!=null){
				currentValues.invalidateAll();
				
				stateRecWritten = false;
			}
			//debug:
			int pos = data.getCurrentPosition();
			JDLogger.MsgE("pos:" + pos);
			JDLogger.MsgE("buff:" + data.getDataAsHexString());
			
			history.printHistory2Log();
			
			return false;
		}
		
		// remember record for debug history
		history.add(decNode);
		
		//transition record type
		if( decNode.getType().equals("FSA") ){
			// Each typed branch reads a value of the width and sign its type name gives, writes it
			// as a transition and mirrors it into currentValues. The byte count consumed must
			// match the stream exactly or every following record is misread.
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
			
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals("DiagEnum") ){
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
			
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals("CLem") ){
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
    	   
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals(RBC_XML_TYPE_EVENT) ){

			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
    	   
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals(RBC_XML_TYPE_LAYER) ){
			// Layer nodes carry no payload; the record's presence alone is stored as value 1.
			int transition = -1;
    	   
			wr.addValue(0L, recID, 1, 1L); //we have only one entry
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, 1L);
			}
		}else if( decNode.getType().equals("DiagBool") ){
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
      	
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals("BOOL_DIAG") ){
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
      	
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals("DiagUi_8") ){
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
      	
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals("DiagUi_16") ){
			int transition = -1;
			transition = data.getUI_16_onCurrentPos();
      	
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals("DiagUi_32") ){
			// The unsigned 32-bit read goes into a long, so e.g. 0xFFFFFFFF keeps its value
			// 4294967295 instead of becoming -1.
			long transition = -1;
			transition = data.getUI_32_onCurrentPos();
      	
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals("DiagSi_8") ){
			int transition = -1;
			transition = data.getSI_8_onCurrentPos();
      	
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals("DiagSi_16") ){
			int transition = -1;
			transition = data.getSI_16_onCurrentPos();
      	
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals("DiagSi_32") ){
			long transition = -1;
			transition = data.getSI_32_onCurrentPos();
      	
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals("DiagUi_P") ){
			// Decoded exactly like DiagUi_32, as an unsigned 32-bit value.
			long transition = -1;
			transition = data.getUI_32_onCurrentPos();
			
			wr.addValue(0L, recID, 1, transition);
			
			if(setCurrVals && currentValues != null){
				currentValues.setValue(recID, transition);
			}
		}else if( decNode.getType().equals("InMapperHolder") || decNode.getType().equals("RJInMapperHolder") ){
			// A flag byte follows. With 0, the node's configured size in bytes follows and is
			// stored as a blob; with 1 there is no payload. Both mark the input mapper as touched
			// for this EC, and any other flag has no known length and fails.
			int size = decNode.getSize();
			int flag = data.getUI_8_onCurrentPos();
			if(flag == 0){ //full data
				JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
				wr.addValue(0L, recID, 1, 0L, b.getData());
				
				//add to touch node list
				checkTouchToMapper.addTouch(recID);
				
			}else if(flag == 1){ //only flag
				//add to touch node list
				checkTouchToMapper.addTouch(recID);
			}else{
				JDAssert.FAIL("unknown mapper flag value");
			}
		}else if( decNode.getType().equals("OutMapperHolder") || decNode.getType().equals("RJOutMapperHolder") ){
			// Same flag layout as input mappers, but output mappers are not tracked for touches.
			int size = decNode.getSize();
			int flag = data.getUI_8_onCurrentPos();
			if(flag == 0){ //full data
				JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
				wr.addValue(0L, recID, 1, 0L, b.getData());
			}else if(flag == 1){ //only flag
				//do nothing
			}else{
				JDAssert.FAIL("unknown mapper flag value");
			}
		}else if( decNode.getType().equals("RJInputData") ){
			// Carries a type byte and then a 16-bit length; the type byte is stored where other
			// records store their value.
			int primType = data.getUI_8_onCurrentPos();
			int size = data.getUI_16_onCurrentPos();
			JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
			wr.addValue(0L, recID, 1, primType, b.getData());
		}else if( decNode.getType().equals("RJOutputData") ){
			// The length comes before the type byte here, the reverse of RJInputData, and the read
			// order must be kept.
			int size = data.getUI_16_onCurrentPos();
			int primType = data.getUI_8_onCurrentPos();
			JDBuff b = data.getSubBuffCopyOnCurrentPos(size);				
			wr.addValue(0L, recID, 1, primType, b.getData());
		}else{ //unknown object type in diag stream
			JDLogger.MsgE("Invalid RBC recId:" + recID + 
					" unknown object type:" + decNode.getType());
			
			// A known id with an unhandled type is treated like an unknown id, since its length is
			// unknown too.
			wr.addOverflow();
			ovfCounter++;
			
			if(setCurrVals && currentValues!=null){
				currentValues.invalidateAll();
				
				stateRecWritten = false;
			}
			return false;
		}
		return true;
	}
	//#################################################################

	@Override
	public void dataLost() {
		// Called when the channel reports a gap. An overflow marker is written only if a database
		// is open, but the cache is invalidated either way; ovfCounter is not incremented.
		JDLogger.MsgI("inconsistence in RBC data");
		
		if(wr != null){
			String dbFileName = db4.getDbFileName();
			
			JDLogger.MsgI("inconsistence in RBC data db:" + dbFileName + " EC:" + ecsInDb);
			
			wr.addOverflow();
		}
		
		if(setCurrVals && currentValues!=null){
			currentValues.invalidateAll();
			
			stateRecWritten = false;
		}
	}
  
	//#################################################################
	@Override
	public void close() {
		// Finishes the open EC, flushes the temporary database, stores EC_COUNT and drops the
		// file, so the next process() call starts a new one. lastEc, lastTime and the cached
		// values survive.
		if(db4 != null){
			if(inEc){
				wr.addEcFinish(0);
			}
			
			wr.copyTmpDb2RealDb();
			
			db4.writeDbInfoItem("EC_COUNT", ecsInDb+"", true);
			db4.closeDb();
			db4 = null;
			wr = null;
			inEc = false;
			ecsInTmpDb = 0;
			ecsInDb = 0;
		}
	}
	//#################################################################

	//#################################################################
	private void closeAndCreateNewDb() {
		// Does not finish an open EC itself; every caller that has one open finishes it first, so
		// that EC lands in the old file.
		if(db4 != null){
			wr.copyTmpDb2RealDb();
			      
			db4.writeDbInfoItem("EC_COUNT", ecsInDb+"", true);
			db4.closeDb();
		}
		
		// Lets the CRC failure info item be written again into the new file.
		cfgCrcFailed = false;
		       
		db4 = new JDDiagDb4();
		
		cal.setTimeInMillis(System.currentTimeMillis());
		// The file name is built from the wall clock at creation time.
		String timeString = JDTimeDate.geTimeDateString4FileNameGenearation(cal);
		String dbfile = JDFilePath.getPathToFile(dbDir, "rbcdb__" + timeString + ".rbc");
		      
		db4.createDb(dbfile);
		wr = db4.getWriter();
		
		
		// The configured decoders are written into every new file before its first EC.
		List<JDDiagDb4Decoder> decs = diagCfg.getDecoders();
		db4.writeDataDecoder(decs);
		
		// inEc is false so the next time record opens an EC without finishing one, and
		// stateRecWritten is false so each file gets its own state record.
		ecsInTmpDb = 0;
		ecsInDb = 0;
		ovfCounter = 0;
		receivedOvf = 0;
		
		inEc = false;
		
		stateRecWritten = false;
	}
	//#################################################################
	@Override
	public int getEcsInDb() {
		return ecsInDb;
	}
	//#################################################################
	@Override
	public void setCreateNewDb() {
		// Only sets a flag; the file is switched at the next time record that finishes an EC.
		createNewDb = true;
	}
	//#################################################################
	@Override
	public int getOvfCounter() {
		return ovfCounter;
	}
	//#################################################################
	@Override
	public int getReceivedOvf() {
		return receivedOvf;
	}
	///#################################################################
	@Override
	public String getStateRecordState(){
		// Relies on currentValues being non-null, which both constructors arrange unless the
		// caller passes null.
		return currentValues.toStateRecStatus();
	}
	//#################################################################
	private void processTime(int timeType, JDBuff data, JDCurrentTime time) {
		// The flag byte picks the payload layout. STOPPED uses the ESA decoder, and an unknown
		// flag throws AssertionError, which escapes process()'s catch block.
		switch(timeType){
    	  case TIME_FLAG_NO_SYNC:
    		  processTimeFinalPlatform0(data, time);
    		  break;
    	  case TIME_FLAG_DIAGCONC:
    		  processTimeModel(data,time);
    		  break;
    	  case TIME_FLAG_ESA:
    		  processTimeFinalPlatform2(data, time);
    		  break;
    	  case TIME_FLAG_STOPPED:
    		  processTimeFinalPlatform2(data, time);
    		  break;
    	  default:
    		  JDLogger.MsgE("invalid time record type:" + timeType);
    		  throw new AssertionError();
		}	         
	}
	//#################################################################
	private void processTimeFinalPlatform0(JDBuff data, JDCurrentTime time) {
		// Layout: hardware time, EC and CRC, each unsigned 32-bit; the CRC is read only to advance
		// past it.
		long hwTime = data.getUI_32_onCurrentPos();
    	long ec = data.getUI_32_onCurrentPos();
    	long crc = data.getUI_32_onCurrentPos();
	         
    	history.add("TIME_REC_0");
	         
    	// The previous EC is finished before the save and rollover checks so it is written into
    	// the file it belongs to.
    	if(inEc){
    		wr.addEcFinish(0);
    		
    		history.add("EC_END");
    		
    		// For example, with saveIntervalInEcs 100 the temporary data is copied at every 100th
    		// EC, then the counter restarts.
    		if(ecsInTmpDb % saveIntervalInEcs == 0){
    			wr.copyTmpDb2RealDb();
    			ecsInTmpDb = 0;
    		}
    		
    		// For example, with maxRecsInDb 3 the first file holds 2 ECs, because its first EC is
    		// counted as 1, and later files hold 3.
    		if(ecsInDb % maxRecsInDb == 0){
    			closeAndCreateNewDb();
    			
    			ecsInDb = 0;
    			ecsInTmpDb = 0;
    			ovfCounter = 0;
    		}
    		if(createNewDb){
    			createNewDb = false;
    			closeAndCreateNewDb();
    		}
    	}

    	long timeInMillis = 0;
    	// Without a JDCurrentTime the EC is stored with time 0 and lastTime is kept.
    	if(time != null){
    		if(dontProcessHWTime){
    			timeInMillis = time.getTimeInMillis();
    		}else{
    			timeInMillis = time.getTimeInMillis4HwTime(hwTime);
    		}
         
    		// A time running backwards is only logged; lastTime follows the new value.
    		if(lastTime > timeInMillis){
    			JDLogger.MsgE("time consistency problem");
    		}
    		lastTime = timeInMillis;
    	}else{
    		// do nothing
    	}
	         
    	wr.addEc(ec, timeInMillis, 0L, TIME_FLAG_NO_SYNC);	       
    	inEc = true;
	         
    	// A lower EC number than the last one means the source restarted, e.g. lastEc 5000 then ec
    	// 12; equal numbers do not count.
    	if(lastEc > ec){
    		JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc +
    				" EC:" + ec);
    		wr.addRestart();
    		if(setCurrVals && currentValues!=null){
    			currentValues.invalidateAll();
    			
    			stateRecWritten = false;
    		}
    	}
	    //store last EC
    	lastEc = ec;
	}
	//#################################################################
	
	//#################################################################
	private long processEsaTimeStamp(int esaSyncValid, JDBuff data){
		// Every layout consumes 8 bytes after the format byte. Format 0 skips them and returns 0,
		// 0xFE reads eight single bytes, and 0xFF reads one 64-bit value.
		long timeInMillis = 0;

		switch(esaSyncValid){
	   case TIME_FORMAT_ESA_INVALID:{
		   data.getUI_64_onCurrentPos();
		   break; //currently do nothing
	   }
	   case 0x000000FE:{
		   /*
		    * DDMMYY
		    * HHMMSS
		    * XX
		    * XX
		    */
		   timeFormat = TIME_FORMAT_ESA_NORM;
		   
		   // The year byte y is passed as y + 2000 and the month byte m as m - 1; the two trailing
		   // spare bytes are skipped.
		   int day = data.getUI_8_onCurrentPos();
		   int month = data.getUI_8_onCurrentPos();
		   int year = data.getUI_8_onCurrentPos();
		   int hour  = data.getUI_8_onCurrentPos();
		   int min   = data.getUI_8_onCurrentPos();
		   int sec   = data.getUI_8_onCurrentPos();
		   data.getUI_8_onCurrentPos(); //spare
		   data.getUI_8_onCurrentPos(); //spare
		   tparser.setTime(year + 2000, month-1, day, hour, min, sec);
		   timeInMillis = tparser.getTimeInMillis();
		   
		   break;
	   }
	   case 0x000000FF:{ //ESA time expressed in milliseconds since 1st January 1970
		   timeFormat = TIME_FORMAT_ESA_MS;
		   
		   timeInMillis = data.getUI_64_onCurrentPos();
		   
		   break;
	   }
	   default:
		   // Any other format byte fails, since the stamp length would be unknown.
		   JDAssert.FAIL("invalid ESA time stamp type");
	   }
		return timeInMillis;
	}
	//#################################################################

	//#################################################################
	private void processTimeFinalPlatform2(JDBuff data, JDCurrentTime time) {
		long timeInMillis = 0;

		// Layout: format/sync byte, 8-byte stamp, then 32-bit diff, EC and signed CRC.
		int esaSyncValid = data.getUI_8_onCurrentPos();
		timeInMillis = processEsaTimeStamp(esaSyncValid, data);
		
		long diff = data.getUI_32_onCurrentPos();
		long ec = data.getUI_32_onCurrentPos();
		long crc = data.getSI_32_onCurrentPos();
		
		int diagTreeAndEnumCRC;
		
		// CRC check   +++
		if(CHECK_CRC_ENABLED){
			// The CRC is read signed, so it matches the int configuration CRC whenever the bit
			// patterns agree.
			diagTreeAndEnumCRC = diagCfg.getDiagTreeAndEnumCRC();
			
			//store crc as last received
			lastReceivedCRC = (int) crc;
			
			// A mismatch sets wrongCfg, so later buffers are dropped while this one is still
			// decoded. The popup appears once per processor and the info item once per file.
			if( diagTreeAndEnumCRC != crc ){
				wrongCfg = true;
				
				if(crcFirstErr){
					JDAsyncErrMsg.showErrAsyncMsg("Wrong CFG detected !!!");
					crcFirstErr = false;
					
					JDLogger.MsgI("INPUT_STREAM_CRC CRC:" + Long.toHexString(crc) + " DIAG_TREE_CRC:" + Integer.toHexString(diagTreeAndEnumCRC) );
				}
				JDLogger.MsgE("diagStream CRC != diagTree CRC (Wrong CFG detected!!!)");

				if(db4 != null && !cfgCrcFailed){
					JDLogger.MsgE("diagStream CRC:" + crc);
					JDLogger.MsgE("diagTree CRC:" + diagTreeAndEnumCRC);
					
					db4.writeDbInfoItem("CFG_CRC_FAIL", "diagStream CRC(" + crc+") != diagTree CRC("+diagTreeAndEnumCRC+")", false);
					
					cfgCrcFailed = true;
				}
			}
		}
    	// CRC check   ---
	         
		history.add("TIME_REC_0");

		// Untouched input mappers are written before the EC finish marker so they belong to the
		// closing EC; clearing the list makes each EC checked on its own.
		if(inEc){
			//check if all nodes which must be touched are touched.
			checkTouchToMapper.addNotTouchedNodes(wr);
			//clear current list
			checkTouchToMapper.clear();
			
			wr.addEcFinish(0);
			
			history.add("EC_END");
			
			//state record end EC
			//#########################################
			stateRecProcessingEnd();
			//#########################################
			
			if(ecsInTmpDb % saveIntervalInEcs == 0){
				// Same save and rollover rules as processTimeFinalPlatform0.
				wr.copyTmpDb2RealDb();
				ecsInTmpDb = 0;
			}
			
			if(ecsInDb % maxRecsInDb == 0){
				closeAndCreateNewDb();
				
				ecsInDb = 0;
				ecsInTmpDb = 0;
				ovfCounter = 0;
			}

			if(createNewDb){
				createNewDb = false;
				closeAndCreateNewDb();
			}
		}
		
		// Any non-zero format byte means the record carries a valid ESA time.
		if(esaSyncValid != TIME_FORMAT_ESA_INVALID){
			//ESA time sync is actual
			
			final boolean logEsaSyncNow;
			
			if(esaSyncLost){
				esaSyncLost = false;
			}
			
			// The restore message is logged only when switching into ESA from another state.
			if(syncTimeState != TIME_FLAG_ESA){
				logEsaSyncNow = true;
			} else {
				logEsaSyncNow = false;
			}
			
			syncTimeState = TIME_FLAG_ESA;
	         
			// ESA:
			timeInMillis = JDEsaTimeInMillisHeuristicDecypherator.decypherEsaTimeInMillis(timeInMillis, System.currentTimeMillis());
	         
			// Time must not run backwards, though equal is allowed. Otherwise the EC is stored at
			// lastTime with the STOPPED flag and lastTime is kept, e.g. lastTime 1000 and ESA 900
			// gives EC at 1000.
			if(lastTime <= timeInMillis){
				if(logEsaSyncNow){
					JDLogger.MsgW("ESA time sync restored OK");
					
					String timeStringTimeInMillis = JDTimeDate.getTimeString4StaticTimeZone(timeInMillis);
					JDLogger.MsgW("ESA Time:" + timeStringTimeInMillis);
				}
				
				wr.addEc(ec, timeInMillis, diff, TIME_FLAG_ESA);
				lastTime = timeInMillis;
				// DEBUG
				if(timeDiffInterval % TIME_DIFF_INFO_INTERVAL_EC == 0){
					long currentTimeMillis = System.currentTimeMillis();
					
					long sysTimeDiff = currentTimeMillis - lastTime;
					
					timeDiffInterval = 0;
				}else{
					timeDiffInterval++;
				}
				// DEBUG
			}else{
				String timeStringLastTime = JDTimeDate.getTimeDateString4StaticTimeZone(lastTime);
				String timeStringTimeInMillis = JDTimeDate.getTimeDateString4StaticTimeZone(timeInMillis);
				
				JDLogger.MsgW("Last Time:" + timeStringLastTime);
				JDLogger.MsgW("ESA Time:" + timeStringTimeInMillis);
				JDLogger.MsgW("Time flow consistency error !!!");
				
				wr.addEc(ec, lastTime, diff, TIME_FLAG_STOPPED);
			}
		}else{
			// Without ESA time, JDCurrentTime converts the diff field (DIAGCONC), or the wall
			// clock is used if no JDCurrentTime was given (NO_SYNC). Both fall back to STOPPED the
			// same way when time goes backwards.
			if(time != null){
				if(!esaSyncLost){
					JDLogger.MsgW("ESA time sync lost !!!");
					esaSyncLost = true;
				}
				
				if(dontProcessHWTime){
					timeInMillis = time.getTimeInMillis();	
					syncTimeState = TIME_FLAG_NO_SYNC;
				}else{
					timeInMillis = time.getTimeInMillis4HwTime(diff);
					syncTimeState = TIME_FLAG_DIAGCONC;
				}
	        	
				if(lastTime <= timeInMillis){
					if(syncTimeState == TIME_FLAG_NO_SYNC)
						wr.addEc(ec, timeInMillis, diff, TIME_FLAG_NO_SYNC);
					else if(syncTimeState == TIME_FLAG_DIAGCONC)
						wr.addEc(ec, timeInMillis, diff, TIME_FLAG_DIAGCONC);
					
					lastTime = timeInMillis;
				}else{
					JDLogger.MsgW("Time flow consistency error !!!");
					
					String timeStringLastTime = JDTimeDate.getTimeString4StaticTimeZone(lastTime);
					String timeStringTimeInMillis = JDTimeDate.getTimeString4StaticTimeZone(timeInMillis);
					
					JDLogger.MsgW("Last Time:" + timeStringLastTime);
					JDLogger.MsgW("Diag Conc Time:" + timeStringTimeInMillis);
					
					wr.addEc(ec, lastTime, diff, TIME_FLAG_STOPPED);
				}
			}else{
				// This warning repeats on every EC while no JDCurrentTime is given.
				syncTimeState = TIME_FLAG_NO_SYNC;
				JDLogger.MsgW("Time sync lost !!!");
				
				timeInMillis = System.currentTimeMillis();
				
				if(lastTime <= timeInMillis){
					wr.addEc(ec, timeInMillis, diff, TIME_FLAG_NO_SYNC);
					lastTime = timeInMillis;
				}else{
					JDLogger.MsgW("Time flow consistency error !!!");
					
					String timeStringLastTime = JDTimeDate.getTimeString4StaticTimeZone(lastTime);
					String timeStringTimeInMillis = JDTimeDate.getTimeString4StaticTimeZone(timeInMillis);
					
					JDLogger.MsgW("Last Time:" + timeStringLastTime);
					JDLogger.MsgW("Current Time:" + timeStringTimeInMillis);
					
					wr.addEc(ec, lastTime, diff, TIME_FLAG_STOPPED);
				}
			}
		}
	    
		// Whatever branch ran, an EC is now open in the current writer.
		inEc = true;
	    
		if(lastEc > ec){
			JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc + 
	               " EC:" + ec);
	               
			wr.addRestart();
			if(setCurrVals && currentValues!=null){
				currentValues.invalidateAll();
				
				stateRecWritten = false;
			}
		}
		lastEc = ec;
	}
	//#################################################################

	//#################################################################
	private void processTimeModel(JDBuff data, JDCurrentTime time) {
		// Layout: seconds (32-bit), milliseconds (16-bit), EC (32-bit), CRC (32-bit). The stored
		// time is seconds * 1000 + ms, e.g. 1700 s and 250 ms give 1700250.
		long rtcInSec = data.getUI_32_onCurrentPos();
    	long rtcmsec = data.getUI_16_onCurrentPos();
    	long ec = data.getUI_32_onCurrentPos();
		int diagTreeAndEnumCRC;
		long crc = data.getUI_32_onCurrentPos();

		// CRC check   +++
		if(CHECK_CRC_ENABLED){
			diagTreeAndEnumCRC = diagCfg.getDiagTreeAndEnumCRC();
		}
		// CRC check   ---
    	
    	if(inEc){
    		// Finishes the previous EC and applies the save and rollover checks;
    		// closeAndCreateNewDb resets the counters itself.
    		wr.addEcFinish(0);
    		
    		if(ecsInTmpDb % saveIntervalInEcs == 0){
    			wr.copyTmpDb2RealDb();
    			ecsInTmpDb = 0;
    		}
    		
    		if(ecsInDb % maxRecsInDb == 0){
    			closeAndCreateNewDb();
    		}
    		if(createNewDb){
    			createNewDb = false;
    			closeAndCreateNewDb();
    		}
    	}

		//state record end EC 
		//#################
		stateRecProcessingEnd();
		//#################

    	wr.addEc(ec, rtcInSec * 1000L + rtcmsec, 0L, TIME_FLAG_NO_SYNC);
    	
    	// This handler leaves lastTime and syncTimeState unchanged and applies no backward-time
    	// check.
    	inEc = true;
    	
    	if(lastEc > ec){
    		JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc + 
                  " EC" +
                  ec);
    		wr.addRestart();
			if( setCurrVals && currentValues!=null ){
				currentValues.invalidateAll();
			
				stateRecWritten = false;
			}
    	}
    	
    	lastEc = ec;
	}
	//#################################################################

	//#################################################################
	@Override
	public String getSyncTimeState() {
		// The ESA label depends on the last ESA layout seen, so ms-format stamps report a distinct
		// label.
		switch(syncTimeState){
	   case TIME_FLAG_NO_SYNC: return SYNC_TIME_NO;
	   case TIME_FLAG_DIAGCONC: return SYNC_TIME_CONCENTRATOR;
	   case TIME_FLAG_ESA: 
		   if(timeFormat == TIME_FORMAT_ESA_MS){
			   return "Sync ESA millis";
		   }
		   return SYNC_TIME_ESA;
	   case TIME_FLAG_STOPPED: return SYNC_TIME_STOPPED;
	   default: {
		   JDAssert.FAIL("unknown sync state");
		   return "UNKNOWN";
	     }
		}
	}
	//#################################################################

	//#################################################################
	@Override
	public String getLastTime() {
		// Before the first EC this is the wall-clock time taken at construction.
		return JDTimeDate.getTimeDateStringInUTC(lastTime);
	}
	//#################################################################

	//#################################################################
	@Override
	public long getLastEc() {
		// Long.MAX_VALUE until the first time record arrives.
		return lastEc;
	}
	//#################################################################
	@Override
	public int getLastReceivedCRC() {
		return lastReceivedCRC;
	}
	//#################################################################
	
	//#################################################################
	private void processKernelInfo(JDBuff data, JDCurrentTime time) {
		// The length includes one spare byte, so the payload is length - 1 bytes and is copied out
		// first, which moves the position past it in every case. Only a 90-byte payload, i.e.
		// length 91, is parsed; anything else leaves an empty info object.
		int length = data.getUI_16_onCurrentPos();
		data.getUI_8_onCurrentPos(); //spare;
		JDBuff subBuffKI = data.getSubBuffCopyOnCurrentPos(length - 1); //we have one byte spare after length
		
		final int JDRBCKERNELINFO_SIZE = 90; //bytes
		if((length - 1) != JDRBCKERNELINFO_SIZE){
			JDLogger.MsgW("Invalid Kernel Info size:" + length);
			kinfo =  new JDRBCKernelInfo();
		}else{
			kinfo =  new JDRBCKernelInfo(subBuffKI, System.currentTimeMillis());
		}
	}
	//#################################################################

	//#################################################################
	@Override
	public JDRBCKernelInfo getKernelInfo() {
		// Validity is checked on read. Info received at t and read after t + 10000 ms is marked
		// invalid and stays so until a new kernel info record replaces it.
		if(System.currentTimeMillis() - kinfo.getTimeInMillis() > KERNEL_INFO_VALID_INTERVAL){
			kinfo.setValid(false);
		}
		return kinfo;
	}
	//#################################################################
	
	//#################################################################
	private void processDMemblock(JDBuff data, JDCurrentTime time) {
		// Layout: type byte, 16-bit address, 16-bit size, then size bytes that are copied out only
		// to move past them; just the size is logged.
		final int type = data.getUI_8_onCurrentPos();
		data.getUI_16_onCurrentPos(); //addr
		int size = data.getUI_16_onCurrentPos();
		
		JDLogger.MsgI("DMEM block size: " + size);
		JDBuff subBuffCopyOnCurrentPos = data.getSubBuffCopyOnCurrentPos(size);
	}
	//#################################################################
	
	//#################################################################
	private void processFail(JDBuff data, JDCurrentTime time) {
		// The raw bytes are logged before parsing so a misread length can still be checked.
		String dataFromCurrPosAsHexString = data.getDataFromCurrPosAsHexString();
		JDLogger.MsgI("Buff:" + dataFromCurrPosAsHexString);
		
		int size = data.getUI_16_onCurrentPos();
		String stringOnCurrentPosition = "";
		// Zero length gives an empty message without reading any string bytes.
		if(size > 0){
			stringOnCurrentPosition = data.getStringOnCurrentPosition(size);
		}
		JDLogger.MsgE("RBC Failed: " + stringOnCurrentPosition);
		
		//debug
		//get current state  
		currentValues.printNonValid2Log();
		// Finishes any open EC and starts a new file, leaving inEc false so the next time record
		// does not finish an EC in the new file.
		if(inEc){
			wr.addEcFinish(0);
		}
		closeAndCreateNewDb();	
	}
	//#################################################################

	//#################################################################
	public String getProcessorName() {
		// Fixed identifier for this processor.
		return "RBC_CH_3";
	}
	//#################################################################

	//#################################################################
	//state record processing methods
	//#################################################################
	private void stateRecCycleProcessingStart(){
		// Records the EC in which the cycle started; it is called only when no cycle is running.
		stateRecStartEC = lastEc;
		
		stateRecState = STATE_REC_IN_PROGRESS;
	}
	//#################################################################
	private void stateRecCycleProcessingEnd(){
		stateRecState = STATE_REC_NONE;
	}
	//#################################################################
	private void stateRecProcessingStart(){
		// Later markers while a cycle is IN_PROGRESS keep the original start EC; only an overflow
		// ends the cycle.
		if(stateRecState == STATE_REC_NONE){
			stateRecCycleProcessingStart();
		}
		
		inStateRecInThisEC = true;
		
		if(logStateRec)
			JDLogger.MsgI("StateRecStart");
	}
	//#################################################################
	private void stateRecProcessingEnd(){
		// Only clears the per-EC flag. It is called at TRAJ_CRC and at EC ends in the ESA and
		// model time handlers, but not in processTimeFinalPlatform0.
		inStateRecInThisEC = false;
		
		if(logStateRec)
			JDLogger.MsgI("StateRecEnd");
	}
	//#################################################################
	private void stateRecProcessingFail(){
		// Ends both the per-EC section and the whole cycle.
		inStateRecInThisEC = false;
		stateRecCycleProcessingEnd();
		
		if(logStateRec)
			JDLogger.MsgI("StateRecFail");
	}
	//#################################################################
	private boolean processStateRec(long recID, JDBuff data){
		// Decodes the same layouts as processNormalRec but only refreshes currentValues through
		// setValueFromStateRec and writes nothing to the database. Each branch must consume
		// exactly the same bytes as its counterpart there.
		if(logStateRec)
			JDLogger.MsgI("Processing StateRec:" + recID);
		
		// The same rules as processNormalRec apply outside an EC and for unknown ids.
		if(!inEc){
			JDLogger.MsgW("Processing state record and !inEC. Processing stopped.");
			
			wr.addOverflow();
			ovfCounter++;
			
			if(setCurrVals && currentValues!=null){
				currentValues.invalidateAll();
				
				stateRecWritten = false;
			}
			
			return false;
		}
		//get transition record object
		JDBeldeNorNode decNode = diagCfg.getMapping().getDiagNodesMap().get(recID);
		
		if(decNode == null){ //invalid recID
			JDLogger.MsgE("Invalid RBC recId:" + recID + " in sdiag stream");
			
			wr.addOverflow();
			ovfCounter++;
			if(setCurrVals && currentValues!=null){
				currentValues.invalidateAll();
				
				stateRecWritten = false;
			}
			//debug:
			int pos = data.getCurrentPosition();
			JDLogger.MsgE("pos:" + pos);
			JDLogger.MsgE("buff:" + data.getDataAsHexString());
			
			history.printHistory2Log();
			
			return false;
		}
		
		//transition record type
		if( decNode.getType().equals("FSA") ){
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
			
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals("DiagEnum") ){
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
			
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals("CLem") ){
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
    	   
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals(RBC_XML_TYPE_EVENT) ){

			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
    	   
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals(RBC_XML_TYPE_LAYER) ){
			// Layer nodes carry no payload; the entry is set to 1.
			int transition = -1;
    	   
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, 1L); //we have only one entry
			}
		}else if( decNode.getType().equals("DiagBool") ){
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
      	
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals("BOOL_DIAG") ){
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
      	
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals("DiagUi_8") ){
			int transition = -1;
			transition = data.getUI_8_onCurrentPos();
      	
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals("DiagUi_16") ){
			int transition = -1;
			transition = data.getUI_16_onCurrentPos();
      	
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals("DiagUi_32") ){
			long transition = -1;
			transition = data.getUI_32_onCurrentPos();
      	
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals("DiagSi_8") ){
			int transition = -1;
			transition = data.getSI_8_onCurrentPos();
			
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals("DiagSi_16") ){
			int transition = -1;
			transition = data.getSI_16_onCurrentPos();
      	
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals("DiagSi_32") ){
			long transition = -1;
			transition = data.getSI_32_onCurrentPos();
      	
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals("DiagUi_P") ){
			long transition = -1;
			transition = data.getUI_32_onCurrentPos();
			
			if(setCurrVals && currentValues != null){
				currentValues.setValueFromStateRec(recID, transition);
			}
		}else if( decNode.getType().equals("InMapperHolder") || decNode.getType().equals("RJInMapperHolder") ){
			// Mapper payloads are consumed and discarded, and no touch is recorded.
			int size = decNode.getSize();
			int flag = data.getUI_8_onCurrentPos();
			if(flag == 0){ //full data
				JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
			}else if(flag == 1){ //only flag
				//do nothing
			}else{
				JDAssert.FAIL("unknown mapper flag value");
			}
		}else if( decNode.getType().equals("OutMapperHolder") || decNode.getType().equals("RJOutMapperHolder") ){
			int size = decNode.getSize();
			int flag = data.getUI_8_onCurrentPos();
			if(flag == 0){ //full data
				JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
			}else if(flag == 1){ //only flag
				//do nothing
			}else{
				JDAssert.FAIL("unknown mapper flag value");
			}
		}else if( decNode.getType().equals("RJInputData") ){
			// The payload is skipped using its embedded length; the type comes before the length,
			// as in processNormalRec.
			int primType = data.getUI_8_onCurrentPos();
			int size = data.getUI_16_onCurrentPos();
			JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
		}else if( decNode.getType().equals("RJOutputData") ){
			// The length comes before the type byte here as well.
			int size = data.getUI_16_onCurrentPos();
			int primType = data.getUI_8_onCurrentPos();
			JDBuff b = data.getSubBuffCopyOnCurrentPos(size);				
		}else{ //unknown object type in diag stream
			JDLogger.MsgE("Invalid RBC recId:" + recID + 
					" unknown object type:" + decNode.getType());
			
			// An unhandled type aborts the buffer exactly as in processNormalRec.
			wr.addOverflow();
			ovfCounter++;
			
			if(setCurrVals && currentValues!=null){
				currentValues.invalidateAll();
				
				stateRecWritten = false;
			}
			return false;
		}
		return true;
	}
	//#################################################################
	
	//#################################################################
	private void processTrajCrc(JDBuff data, JDCurrentTime time) {
		// The 32-bit value is read only to move the position past the record.
		long crc = data.getSI_32_onCurrentPos();
	}
	//#################################################################
}
