/*
 * Decodes one channel's diagnostic byte stream into a diagnostic database and, optionally, a live
 * value map. process walks each buffer record by record. Time records go to processTime, which
 * closes the open execution cycle (EC), copies the temporary database into the real one at
 * intervals, rotates files and opens the next EC. Event, layer and object-transition records are
 * written into the open EC and mirrored into the value map when one was supplied. Records arriving
 * without an open EC, overflow markers and unknown identifiers are logged as overflows; close
 * flushes the file, and the next process call opens a fresh one.
 */
package melmevan;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import jazzdiagstream1.JDCurrentTime;

import jdbase.JDAssert;
import jdbase.JDBuff;
import jdbase.JDFilePath;
import jdbase.JDLogger;
import jdbase.JDObjHistoryLogger;
import jdbase.JDTimeDate;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.JDDiagDb4SeqDataSliding;
import jddiagdb4.JDIDiagDb4Write;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

import mirefen.JDMireFenMap;

public class JDRbcChProcessor implements JDIRbcCh
{
	private final static boolean CHECK_CRC_ENABLED = false;
		
	/**
	 * First-byte record identifiers handled directly; any other first byte is combined with the
	 * next byte into a 16-bit identifier.
	 */
	private final static int RBCREC_ID_EV_PROC         = 0;
	private final static int RBCREC_ID_EV_SET          = 1;
	
	/**
	 * Reserved 16-bit identifiers; every other 16-bit value is looked up as a diagnostic node id
	 * in the configuration mapping.
	 */
	private final static int RBCREC_ID_ACT_LAYER       = 0xfffc;
	private final static int RBCREC_ID_OVF             = 0xfffd;
	private final static int RBCREC_ID_TIME_REC        = 0xfffe;
	private final static int RBCREC_ID_STATE_REC       = 0xffff;
	
	/**
	 * Labels returned by getSyncTimeState; processTime sets them only while handling type 2 time
	 * records.
	 */
	private final static String SYNC_TIME_ESA           = "Sync ESA";
	private final static String SYNC_TIME_CONCENTRATOR  = "Sync DiagConc";
	private final static String SYNC_TIME_NO            = "No Sync";

	private final String dbDir;
	/**
	 * maxRecsInDb and saveIntervalInEcs are modulo divisors in processTime, so both must be
	 * nonzero; with maxRecsInDb 500 the file rotates when the EC count reaches 500.
	 */
	private final int maxRecsInDb;
	private final int saveIntervalInEcs;
	private final JDRbcDiagCfg diagCfg;
	private final Calendar cal=Calendar.getInstance();

	private boolean cfgCrcFailed = false;
	private int lastReceivedCRC = 0;

	/**
	 * Set once a time record has opened an EC and cleared by closeAndCreateNewDb and close; while
	 * false, records that need an open EC become overflows.
	 */
	private boolean inEc;
	/**
	 * Starts at Long.MAX_VALUE, so the first EC read is lower and is recorded as a restart.
	 */
	private long lastEc;
	/**
	 * Latest timestamp written with an EC, starting at construction wall-clock time; type 2
	 * records never write an EC time earlier than it.
	 */
	private long lastTime;
	private String syncTimeState = SYNC_TIME_NO;
	private boolean esaSyncLost = false;

	/**
	 * ecsInDb counts time records since the current file was opened, ecsInTmpDb those since the
	 * last copy into the real database; process increments both before calling processTime.
	 */
	private int ecsInDb;
	private int ecsInTmpDb;
	private JDDiagDb4 db4;
	private JDIDiagDb4Write wr;
	/**
	 * When true, processTime takes the JDCurrentTime wall time instead of converting the record's
	 * hardware time.
	 */
	private boolean dontProcessHWTime = false;
	/**
	 * Rotation request from setCreateNewDb, honoured only when a time record closes an open EC.
	 */
	private boolean createNewDb;
	
	/**
	 * Live value map, filled only by the first constructor; setCurrVals guards every access, so
	 * the second constructor's null map is never touched.
	 */
	private JDMireFenMap currentValues;
	private boolean setCurrVals = false;

	private JDDiagDb4SeqDataSliding currentTmp;
	private boolean setCurrTemp = false;

	/**
	 * ovfCounter counts overflows this class records and receivedOvf only overflow records sent in
	 * the stream; closeAndCreateNewDb resets both.
	 */
	private int ovfCounter;
	private int receivedOvf;
	
	/**
	 * History of decoded nodes and time markers, printed to the log when an unknown identifier
	 * stops decoding.
	 */
	private JDObjHistoryLogger history = new JDObjHistoryLogger(1000); 
	
	//------------------------------------------------
	//--- constructors -------------------------------
	//------------------------------------------------
		
	public JDRbcChProcessor(String dbDir, int maxRecsInDb, int saveIntervalInEcs, JDRbcDiagCfg diagCfg, JDMireFenMap currentValues)
	{
		// Builds the value map from every diagnostic node in the configuration; clear runs first
		// so a reused map holds only these nodes, and allValsAdded follows the last addValue.
		this.dbDir = dbDir;
		this.maxRecsInDb = maxRecsInDb;
		this.saveIntervalInEcs = saveIntervalInEcs;
		this.diagCfg = diagCfg;
		this.currentValues = currentValues;
		this.lastEc = Long.MAX_VALUE;
		this.lastTime = System.currentTimeMillis();
		setCurrVals = true;
		Collection<JDBeldeNorNode> nodes = diagCfg.getMapping().getDiagNodesMap().values();
		currentValues.clear();
		for(JDBeldeNorNode node : nodes) currentValues.addValue(node, diagCfg);
		currentValues.allValsAdded();
	}
	
	public JDRbcChProcessor(String dbDir, int maxRecsInDb, int saveIntervalInEcs, JDRbcDiagCfg diagCfg)
	{
		// Variant without a value map: setCurrVals stays false, so decoding only writes to the
		// database.
		this.dbDir = dbDir;
		this.maxRecsInDb = maxRecsInDb;
		this.diagCfg = diagCfg;
		this.saveIntervalInEcs = saveIntervalInEcs;
		this.lastEc = Long.MAX_VALUE;
		this.lastTime = System.currentTimeMillis();
	}	

	//------------------------------------------------
	//--- public methods -----------------------------
	//------------------------------------------------

	@Override
	public boolean process(int nodeId, int chId, JDBuff data, JDCurrentTime time)
	{
		// The first call, or the first after close, opens a new database file before anything is
		// read, even for an empty buffer.
		if(db4 == null) closeAndCreateNewDb();
		data.resetCurrentPosition();
		boolean res = false;

		int readLength = 0;
		// An empty buffer returns before the try block, so its position, head and tail are not
		// reset.
		if(data.getLength() == 0) return true;

		try
		{
			boolean end = false;
			while(!end)
			{
				// Each record starts with one byte; 0 and 1 are events followed by a 16-bit event
				// id, any other value is the first half of a 16-bit record identifier.
				int recID = data.getUI_8_onCurrentPos();
				switch(recID)
				{
				case RBCREC_ID_EV_PROC:
					int evId = data.getUI_16_onCurrentPos();
					if(inEc)
					{
						// Events are written with first argument 1 and value 0 for processed, 1
						// for set.
						wr.addValue(1L, evId, 1, 0L);
					}
					else
					{
						// The event id has already been consumed, so decoding continues with the
						// next record after the overflow.
						JDLogger.MsgW("RBC EV proc without EC!!!");
						wr.addOverflow();
						ovfCounter++;
					}
					break;					
				case RBCREC_ID_EV_SET:
					evId = data.getUI_16_onCurrentPos();
					if(inEc)
					{
						wr.addValue(1L, evId, 1, 1L);
					}
					else
					{
						JDLogger.MsgW("RBC EV set without EC!!!");
						wr.addOverflow();
						ovfCounter++;
						if(setCurrVals) currentValues.invalidateAll();
					}
					break;					
				default:
					int recSubID = data.getUI_8_onCurrentPos();
					// Combines the two bytes into the 16-bit identifier compared with the reserved
					// values and used as the node key.
					recSubID = JDBuff.getUI_16_FromBytes(recSubID, recID);
					switch(recSubID)
					{
					case RBCREC_ID_ACT_LAYER:
						int layer = data.getUI_16_onCurrentPos();
						if(inEc)
						{
							wr.addValue(1L, layer, 1, 1L);
							// The layer number is used directly as a value id, and its entry is
							// set to 1.
							if(setCurrVals) currentValues.getValue4Id(layer).setValue(1L);
						}
						else
						{
							JDLogger.MsgW("RBC layer set without EC!!!");
							wr.addOverflow();
							ovfCounter++;
							if(setCurrVals) currentValues.invalidateAll();
						}
						break;
					case RBCREC_ID_OVF:
						JDLogger.MsgE("RBC diag stream overflow ~~~OVF~~");
						wr.addOverflow();
						ovfCounter++;
						receivedOvf++;
						if(setCurrVals) currentValues.invalidateAll();
						break;
					case RBCREC_ID_TIME_REC:
						// Counters advance before processTime so its modulo checks include this
						// record; with saveIntervalInEcs 10 the tenth time record triggers a copy.
						ecsInDb++;
						ecsInTmpDb++;
						int timeType = data.getUI_8_onCurrentPos();
						processTime(timeType, data, time);
						break;					
					case RBCREC_ID_STATE_REC:
						JDLogger.MsgE("!!! state rec isn't supported !!!");
						// A state record ends the packet with false, leaving the rest of the
						// buffer unread.
						return false;
					default:
						// Any other identifier is an object transition, which needs an open EC;
						// without one the rest of the packet is dropped but true is returned.
						if(!inEc)
						{
							JDLogger.MsgW("Processing transition record and !inEC. Processing stopped.");
							wr.addOverflow();
							ovfCounter++;
							if(setCurrVals) currentValues.invalidateAll();
							return true;
						}
						// Lookup key is the 16-bit identifier widened to long.
						JDBeldeNorNode decNode = diagCfg.getMapping().getDiagNodesMap().get((long)recSubID);
						if(decNode == null)
						{
							JDLogger.MsgE("Invalid RBC recId:" + recSubID + " in sdiag stream");	
							wr.addOverflow();
							ovfCounter++;
							if(setCurrVals) currentValues.invalidateAll();
							int pos = data.getCurrentPosition();
							JDLogger.MsgE("pos:" + pos);
							JDLogger.MsgE("buff:" + data.getDataAsHexString());
							// The history shows which records preceded the unknown id, since one
							// wrong payload width shifts every later read.
							history.printHistory2Log();
							return false;
						}
						
						history.add(decNode);

						// The node type fixes payload width and signedness: one unsigned byte for
						// FSA, DiagEnum, CLem, DiagBool, BOOL_DIAG and DiagUi_8, 16 or 32 bits for
						// the other numeric types, 32 unsigned bits for DiagUi_P. Each value is
						// written with first argument 0 and mirrored to the value map.
						if(decNode.getType().equals("FSA"))
						{
							int transition = -1;
							transition = data.getUI_8_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if(decNode.getType().equals("DiagEnum"))
						{
							int transition = -1;
							transition = data.getUI_8_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if (decNode.getType().equals("CLem"))
						{
							int transition = -1;
							transition = data.getUI_8_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if(decNode.getType().equals("DiagBool"))
						{
							int transition = -1;
							transition = data.getUI_8_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if(decNode.getType().equals("BOOL_DIAG"))
						{
							int transition = -1;
							transition = data.getUI_8_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if(decNode.getType().equals("DiagUi_8"))
						{
							int transition = -1;
							transition = data.getUI_8_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if(decNode.getType().equals("DiagUi_16"))
						{
							int transition = -1;
							transition = data.getUI_16_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if(decNode.getType().equals("DiagUi_32"))
						{
							long transition = -1L;
							transition = data.getUI_32_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if(decNode.getType().equals("DiagSi_8"))
						{
							int transition = -1;
							transition = data.getSI_8_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if(decNode.getType().equals("DiagSi_16"))
						{
							int transition = -1;
							transition = data.getSI_16_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if(decNode.getType().equals("DiagSi_32"))
						{
							long transition = -1L;
							transition = data.getSI_32_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if(decNode.getType().equals("DiagUi_P"))
						{
							long transition = -1L;
							transition = data.getUI_32_onCurrentPos();
							wr.addValue(0L, recSubID, 1, transition);
							if(setCurrVals) currentValues.getValue4Id(recSubID).setValue(transition);
						}
						else if(decNode.getType().equals("InMapperHolder"))
						{
							// Mapper holders copy a fixed byte count taken from the node
							// configuration; they are stored with value 0 and not mirrored into
							// the value map.
							int size = decNode.getSize();
							JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
							wr.addValue(0L, recSubID, 1, 0L, b.getData());
						}
						else if(decNode.getType().equals("RJInMapperHolder"))
						{
							int size = decNode.getSize();
							JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
							wr.addValue(0L, recSubID, 1, 0L, b.getData());
						}
						else if(decNode.getType().equals("OutMapperHolder"))
						{
							int size = decNode.getSize();
							JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
							wr.addValue(0L, recSubID, 1, 0L, b.getData());
						}
						else if(decNode.getType().equals("RJOutMapperHolder"))
						{
							int size = decNode.getSize();
							JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
							wr.addValue(0L, recSubID, 1, 0L, b.getData());
						}
						else if(decNode.getType().equals("RJInputData"))
						{
							// RJInputData carries a type byte, then a little-endian 16-bit length,
							// then that many bytes.
							int primType = data.getUI_8_onCurrentPos();
							int size = data.getUI_16_littleEndian_onCurrentPos();
							JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
							wr.addValue(0L, recSubID, 1, primType, b.getData());
						}
						else if(decNode.getType().equals("RJOutputData"))
						{
							// RJOutputData puts the length before the type byte, the reverse of
							// RJInputData; swapping the reads would misplace every later record.
							int size = data.getUI_16_littleEndian_onCurrentPos();
							int primType = data.getUI_8_onCurrentPos();
							JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
							wr.addValue(0L, recSubID, 1, primType, b.getData());
						}
						else
						{
							// With the node type unknown its payload width is unknown too, so
							// decoding cannot continue and false is returned.
							JDLogger.MsgE("Invalid RBC recId:" + recSubID + " unknown object type:" + decNode.getType());
							wr.addOverflow();
							ovfCounter++;
							if(setCurrVals) currentValues.invalidateAll();
							return false;
						}
						break;
					}
					break;
				}
				// The loop ends when the buffer reports its end at the current position; a
				// position past the tail means a payload width was wrong.
				if(data.isThereEndOnCurrentPos()) end = true;
				if(data.getCurrentPosition() > data.getTail())
				{
					JDLogger.MsgE(data.toString());
					JDLogger.MsgE(data.getDataAsString());
					JDAssert.FAIL("position in APP data lost currPos:" + data.getCurrentPosition() + " tail:" + data.getTail());
				}
			}
		}
		catch(Exception e)
		{
			// Exceptions, including an ArithmeticException from a zero interval in processTime,
			// are logged with the buffer; if JDAssert.FAIL returns, the method returns true.
			JDLogger.MsgE("processAPPData Exception:");
			JDLogger.MsgE(data.toString());
			JDLogger.MsgE(data.getDataAsString());
			e.printStackTrace();
			JDAssert.FAIL("APP data packet processing failed");
			return true;
		}
		finally
		{
			// Emptying the buffer on every exit from the try, early returns included, lets the
			// caller refill it for the next packet.
			data.resetCurrentPosition();
			data.setHead(0);
			data.setTail(0);
		}
		
		return true;
	}

	@Override
	public void dataLost()
	{
		// Only the file records the gap; neither counter changes, and nothing is written before
		// the first database is opened.
		JDLogger.MsgI("inconsistence in RBC data");
		if(wr != null) wr.addOverflow();
	}

	@Override
	public void close()
	{
		if(db4 != null)
		{
			// The temporary database is copied before EC_COUNT is written and the file closed;
			// nulling db4 makes the next process call open a new file.
			wr.copyTmpDb2RealDb();
			db4.writeDbInfoItem("EC_COUNT", "" + ecsInDb, true);
			db4.closeDb();
			db4 = null;
			wr = null;
			inEc = false;
			ecsInTmpDb = 0;
			ecsInDb = 0;
		}
	}

	//------------------------------------------------
	//--- private methods ----------------------------
	//------------------------------------------------

	private void closeAndCreateNewDb()
	{
		// Finishes the current file the same way close does, then creates one named from the
		// current time under dbDir, writes the configuration's decoders and resets the counters
		// and inEc; the calling processTime then opens the next EC in the new file.
		if(db4 != null)
		{
			wr.copyTmpDb2RealDb();
			db4.writeDbInfoItem("EC_COUNT", "" + ecsInDb, true);
			db4.closeDb();
		}
		cfgCrcFailed = false;
		db4 = new JDDiagDb4();
		cal.setTimeInMillis(System.currentTimeMillis());
		String timeString = JDTimeDate.geTimeDateString4FileNameGenearation(cal);
		String dbfile = JDFilePath.getPathToFile(dbDir, "rbcdb__" + timeString + ".rbc");
		db4.createDb(dbfile);
		wr = db4.getWriter();
		List<JDDiagDb4Decoder> decs = diagCfg.getDecoders();
		db4.writeDataDecoder(decs);
		ecsInTmpDb = 0;
		ecsInDb = 0;
		ovfCounter = 0;
		receivedOvf = 0;
		inEc = false;
	}

	@Override
	public int getEcsInDb()
	{
		// Number of time records counted since the current file was opened.
		return ecsInDb;
	}

	@Override
	public void setCreateNewDb()
	{
		// Only sets a flag; the switch happens at the next time record that closes an EC.
		createNewDb = true;
	}

	@Override
	public int getOvfCounter()
	{
		return ovfCounter;
	}

	@Override
	public int getReceivedOvf()
	{
		return receivedOvf;
	}

	/**
	 * Reads one time record, finishes the open EC with its copy and rotation checks, then opens a
	 * new EC stamped with a time chosen by type: type 0 converts hardware time through
	 * JDCurrentTime, type 1 uses the record's RTC seconds and milliseconds, type 2 prefers the
	 * stream's own timestamp when its sync flag is set.
	 */
	private void processTime(int timeType, JDBuff data, JDCurrentTime time)
	{
		long timeInMillis, hwTime, ec, rtcInSec, rtcmsec;
		int esaSyncValid;
		switch(timeType)
		{
		case 0:
			hwTime = data.getUI_32_onCurrentPos();
			ec = data.getUI_32_onCurrentPos();
			data.getUI_32_onCurrentPos(); // skip trailing field
			history.add("TIME_REC_0");

			if(inEc)
			{
				wr.addEcFinish(0);
				history.add("EC_END");
				
				// Counters were incremented in process, so this fires on every
				// saveIntervalInEcs-th time record.
				if(ecsInTmpDb % saveIntervalInEcs == 0)
				{
					wr.copyTmpDb2RealDb();
					ecsInTmpDb = 0;
				}
				// Rotation follows the copy; closeAndCreateNewDb already resets these counters, so
				// the resets below repeat that.
				if(ecsInDb % maxRecsInDb == 0)
				{
					closeAndCreateNewDb();
					ecsInDb = 0;
					ecsInTmpDb = 0;
					ovfCounter = 0;
				}
				// A rotation requested through setCreateNewDb waits for an EC boundary, so a db
				// never starts or ends inside an EC.
				if(createNewDb)
				{
					createNewDb = false;
					closeAndCreateNewDb();
				}
			}

			if(time != null)
			{
				if(dontProcessHWTime)
				{
					timeInMillis = time.getTimeInMillis();
				}
				else
				{
					// A converted time earlier than lastTime is only logged here and is still
					// written, unlike type 2.
					timeInMillis = time.getTimeInMillis4HwTime(hwTime);
				}
				if(lastTime > timeInMillis)
				{
					JDLogger.MsgE("time consistency problem");
				}
				lastTime = timeInMillis;
			}
			else
			{
				timeInMillis = 0L;
			}

			// With no JDCurrentTime the EC is stored with time 0 and lastTime is kept.
			wr.addEc(ec, timeInMillis, 0L, 0);
			inEc = true;

			// The restart check runs after addEc, so the restart marker follows the new EC.
			if(lastEc > ec)
			{
				JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc + " EC:" + ec);
				wr.addRestart();
			}
			lastEc = ec;
			break;
		case 1:
			rtcInSec = data.getUI_32_onCurrentPos();
			rtcmsec = data.getUI_16_onCurrentPos();
			ec = data.getUI_32_onCurrentPos();
			data.getUI_32_onCurrentPos(); // skip trailing field

			if(inEc)
			{
				wr.addEcFinish(0);
				if(ecsInTmpDb % saveIntervalInEcs == 0)
				{
					wr.copyTmpDb2RealDb();
					ecsInTmpDb = 0;
				}
				if(ecsInDb % maxRecsInDb == 0)
				{
					closeAndCreateNewDb();
				}
				if(createNewDb)
				{
					createNewDb = false;
					closeAndCreateNewDb();
				}
			}

			// With rtcInSec 12 and rtcmsec 345 the EC time is 12345 ms; this value is neither
			// compared with nor stored in lastTime.
			wr.addEc(ec,  (rtcInSec * 1000) + rtcmsec, 0L, 0);
			inEc = true;

			if(lastEc > ec)
			{
				JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc + " EC" + ec);
				wr.addRestart();
				// Only type 1 records invalidate the value map on restart.
				if(setCurrVals) currentValues.invalidateAll();
			}
			lastEc = ec;
			break;
		case 2:
			esaSyncValid = data.getUI_8_onCurrentPos();
			// Field order of a type 2 record: sync flag byte, 64-bit timestamp, 32-bit hardware
			// time, EC, then a signed 32-bit field that is skipped.
			timeInMillis = data.getUI_64_onCurrentPos();
			hwTime = data.getUI_32_onCurrentPos();
			ec = data.getUI_32_onCurrentPos();
			data.getSI_32_onCurrentPos(); // skip trailing field

			// The CRC reported by getLastReceivedCRC comes from the configuration, not from the
			// record.
			lastReceivedCRC = diagCfg.getDiagTreeAndEnumCRC();
			history.add("TIME_REC_0");

			if(inEc)
			{
				wr.addEcFinish(0);
				history.add("EC_END");
				
				if(ecsInTmpDb % saveIntervalInEcs == 0)
				{
					wr.copyTmpDb2RealDb();
					ecsInTmpDb = 0;
				}
				if(ecsInDb % maxRecsInDb == 0)
				{
					closeAndCreateNewDb();
					ecsInDb = 0;
					ecsInTmpDb = 0;
					ovfCounter = 0;
				}
				if(createNewDb)
				{
					createNewDb = false;
					closeAndCreateNewDb();
				}
			}

			// Time is kept monotonic: with lastTime 5000 and a record time of 4900 the EC is
			// written at 5000 and lastTime stays 5000.
			if(esaSyncValid != 0)
			{
				esaSyncLost = false;
				syncTimeState = SYNC_TIME_ESA;
				if(lastTime <= timeInMillis)
				{
					wr.addEc(ec, timeInMillis, 0L, 0);
					lastTime = timeInMillis;
				}
				else
				{
					JDLogger.MsgW("Time flow consistency error !!!");
					wr.addEc(ec, lastTime, 0L, 0);
				}
			}
			else
			{
				// Without ESA sync the time comes from JDCurrentTime, or from the system clock
				// when none was passed; the ESA warning is logged once until sync returns.
				if(time != null)
				{
					if(!esaSyncLost)
					{
						JDLogger.MsgW("ESA time sync lost !!!");
						esaSyncLost = true;
					}
					if(dontProcessHWTime)
					{
						timeInMillis = time.getTimeInMillis();
						syncTimeState = SYNC_TIME_NO;
					}
					else
					{
						timeInMillis = time.getTimeInMillis4HwTime(hwTime);
						syncTimeState = SYNC_TIME_CONCENTRATOR;
					}
					if(lastTime <= timeInMillis)
					{
						wr.addEc(ec, timeInMillis, 0L, 0);
						lastTime = timeInMillis;
					}
					else
					{
						JDLogger.MsgW("Time flow consistency error !!!");
						wr.addEc(ec, lastTime, 0L, 0);
					}
				}
				else
				{
					syncTimeState = SYNC_TIME_NO;
					JDLogger.MsgW("Time sync lost !!!");
					timeInMillis = System.currentTimeMillis();
					if(lastTime <= timeInMillis)
					{
						wr.addEc(ec, timeInMillis, 0L, 0);
						lastTime = timeInMillis;
					}
					else
					{
						JDLogger.MsgW("Time flow consistency error !!!");
						wr.addEc(ec, lastTime, 0L, 0);
					}
				}
			}

			inEc = true;

			if(lastEc > ec)
			{
				JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc + " EC:" + ec);
				wr.addRestart();
			}
			lastEc = ec;
			
			break;
		default:
			JDLogger.MsgE("invalid time record type");
			// AssertionError is not an Exception, so it passes through process's catch while its
			// finally still empties the buffer.
			throw new AssertionError();
		}
	}

	@Override
	public String getSyncTimeState()
	{
		return syncTimeState;
	}

	@Override
	public String getLastTime() { return JDTimeDate.getTimeDateStringInUTC(lastTime); }

	@Override
	public String getStateRecordState() { return "N/A"; }

	@Override
	public long getLastEc()
	{
		return lastEc;
	}

	@Override
	public int getLastReceivedCRC()
	{
		return lastReceivedCRC;
	}

	public String getProcessorName()
	{
		return "RBC_CH";
	}
}
