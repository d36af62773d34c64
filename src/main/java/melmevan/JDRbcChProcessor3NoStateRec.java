/*
 * Decodes binary diagnostic stream buffers record by record and writes the results into a rolling
 * series of JDDiagDb4 database files, optionally mirroring decoded values into a JDMireFenMap of
 * current values. process reads a 24-bit record ID per record. Time records open a new EC,
 * finishing the previous one, flushing the temporary db every saveIntervalInEcs ECs and rolling to
 * a new file every maxRecsInDb ECs. Kernel info, DMEM and fail records have their own handlers,
 * and any other ID is looked up in the configuration's node map and decoded by node type. The
 * database is created lazily on the first process call, recreated by closeAndCreateNewDb and
 * released by close; a CRC mismatch in a type-2 time record sets wrongCfg, after which later
 * non-empty buffers are dropped.
 */
package melmevan;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import jazzdiagstream1.JDCurrentTime;

import jdbase.JDAssert;
import jdbase.JDAsyncErrMsg;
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

/**
 * Holds decoding state across process calls, so each record is read relative to earlier ones; for
 * example, value records are accepted only after a time record has opened an EC.
 */
public class JDRbcChProcessor3NoStateRec implements JDIRbcCh, JDIKernelInfoGetter{

	/**
	 * Age limit in milliseconds, compared by getKernelInfo against the receipt time stored in
	 * kinfo; 10000 means kernel info older than ten seconds is reported invalid.
	 */
	private final static int KERNEL_INFO_VALID_INTERVAL = 10000;
	private final static boolean CHECK_CRC_ENABLED = true;
	/**
	 * Limits the asynchronous error popup to the first CRC mismatch seen by this object.
	 */
	private boolean crcFirstErr = true;
	/**
	 * Set by processTimeFinalPlatform2 on a CRC mismatch and never cleared here, so from then on
	 * process discards every non-empty buffer.
	 */
	private boolean wrongCfg = false;
	/**
	 * Counts dropped buffers so that the error is logged only on every tenth one (10, 20, 30,
	 * ...).
	 */
	private int wrongCfgCounter = 0;

	private final static int RBCREC_ID_EV_PROC         		= 0x0001;
	private final static int RBCREC_ID_EV_SET          		= 0x0000;
	
	/**
	 * Record IDs are read as 24-bit values at the start of each record; process matches OVF,
	 * TIME_REC, STATE_REC, DMEM_BLOCK, KERNEL_INFO and FAIL, and treats any other value as a key
	 * into the configuration's diagnostic node map.
	 */
	private final static int RBCREC_ID_OVF             		= 0x0010;
	private final static int RBCREC_ID_TIME_REC				= 0x0011;
	private final static int RBCREC_ID_STATE_REC       		= 0x0012;
	private final static int RBCREC_ID_DMEM_BLOCK      		= 0x0013;
	private final static int RBCREC_ID_KERNEL_INFO     		= 0x0014;
	private final static int RBCREC_ID_FAIL            		= 0x0015;
	private final static int RBCREC_ID_STATE_REC_CYCLE_END 	= 0x0016;
	
	private boolean inStateRec = false;
	
	/**
	 * Compared against JDBeldeNorNode.getType() to choose how a value record is decoded.
	 */
	private final static String RBC_XML_TYPE_LAYER = "RJLayerManager";
	private final static String RBC_XML_TYPE_EVENT = "RJStaticSyncEvent";
	/**
	 * Labels returned by getSyncTimeState, one per TIME_FLAG value.
	 */
	private final static String SYNC_TIME_ESA = "Sync ESA";
	private final static String SYNC_TIME_CONCENTRATOR = "Sync DiagConc";
	private final static String SYNC_TIME_NO = "No Sync";
	private final static String SYNC_TIME_STOPPED = "Time Stopped";
	/**
	 * Used both as the flag argument of wr.addEc and as the stored syncTimeState.
	 */
	private final static int TIME_FLAG_NO_SYNC = 0;
	private final static int TIME_FLAG_DIAGCONC = 1;
	private final static int TIME_FLAG_ESA = 2;
	private final static int TIME_FLAG_STOPPED = 3;
	private final String dbDir;
	private final int maxRecsInDb;
	private final int saveIntervalInEcs;
	private final JDRbcDiagCfg diagCfg;
	/**
	 * Reused to format the timestamp in each new database file name.
	 */
	private final Calendar cal = Calendar.getInstance();
	/**
	 * Limits the CFG_CRC_FAIL info item to one write per database; closeAndCreateNewDb clears it.
	 */
	private boolean cfgCrcFailed = false;
	/**
	 * Set only by type-2 time records, cast from the signed 32-bit CRC field.
	 */
	private int lastReceivedCRC = 0;
	/**
	 * True once a time record has opened an EC. The next time record, a fail record or close
	 * finishes it with addEcFinish first, and value records arriving while it is false are
	 * rejected.
	 */
	private boolean inEc;
	/**
	 * Starts at Long.MAX_VALUE, which exceeds any 32-bit EC, so the first time record after
	 * construction is also logged and stored as a restart.
	 */
	private long lastEc;
	/**
	 * Timestamp of the last EC written; type-2 records whose time falls below it are stored with
	 * this value and the STOPPED flag instead.
	 */
	private long lastTime;
	private int syncTimeState = TIME_FLAG_NO_SYNC;
	private boolean esaSyncLost = false;
	/**
	 * ecsInDb drives file rollover and ecsInTmpDb drives copying to the real db; process
	 * increments both on each time record before the handler tests them.
	 */
	private int ecsInDb;
	private int ecsInTmpDb;
	private JDDiagDb4 db4;
	private JDIDiagDb4Write wr;
	/**
	 * When true, time records take time.getTimeInMillis() instead of converting the record's
	 * hardware value.
	 */
	private boolean dontProcessHWTime = false;
	/**
	 * Request from setCreateNewDb, honoured at the next EC boundary.
	 */
	private boolean createNewDb;
	/**
	 * Only the five-argument constructor sets this and setCurrVals, and every access is guarded by
	 * setCurrVals, so the other constructor never touches the map.
	 */
	private JDMireFenMap currentValues;
	private boolean setCurrVals = false;
	private JDDiagDb4SeqDataSliding currentTmp;
	private boolean setCurrTemp = false;
	/**
	 * ovfCounter also counts overflow markers written for bad records and is reset on every new
	 * file; receivedOvf counts only OVF records from the stream.
	 */
	private int ovfCounter;
	private int receivedOvf;
	private	JDRBCKernelInfo kinfo = new JDRBCKernelInfo();
	/**
	 * Keeps recently decoded nodes and time markers, holding up to 1000 entries, dumped to the log
	 * when decoding goes wrong.
	 */
	private	JDObjHistoryLogger history = new JDObjHistoryLogger(1000);

	/**
	 *
	 * @param dbDir path to dir where to store databases
	 * @param maxRecsInDb number of ECs per one database
	 * @param diagCfg configuration of RBC from RIMS
	 */
	public JDRbcChProcessor3NoStateRec(String dbDir, int maxRecsInDb, int saveIntervalInEcs, JDRbcDiagCfg diagCfg, JDMireFenMap currentValues)
	{
		this.dbDir = dbDir;
		this.maxRecsInDb = maxRecsInDb;
		this.saveIntervalInEcs = saveIntervalInEcs;
		this.diagCfg = diagCfg;
		this.currentValues = currentValues;
		// lastEc and lastTime start so that the first EC is treated as a restart and any time
		// before construction counts as going backwards.
		lastEc = Long.MAX_VALUE;
		lastTime = System.currentTimeMillis();
		setCurrVals = true;
		// Clears the map and registers one current value per configured node; process calls
		// getValue4Id for any node ID it decodes and relies on this entry being present.
		Collection<JDBeldeNorNode> nodes = diagCfg.getMapping().getDiagNodesMap().values();
		currentValues.clear();
		for( JDBeldeNorNode node : nodes )
		{
			currentValues.addValue(node, diagCfg);
		}
		currentValues.allValsAdded();

	}

	/**
	 *
	 * @param dbDir path to dir where to store databases
	 * @param maxRecsInDb number of ECs per one database
	 * @param diagCfg configuration of RBC from RIMS
	 */
	public JDRbcChProcessor3NoStateRec(String dbDir, int maxRecsInDb, int saveIntervalInEcs, JDRbcDiagCfg diagCfg)
	{
		this.dbDir = dbDir;
		this.maxRecsInDb = maxRecsInDb;
		this.diagCfg = diagCfg;
		this.saveIntervalInEcs = saveIntervalInEcs;
		// No current-value map here; setCurrVals stays false, so process only writes to the
		// database.
		lastEc = Long.MAX_VALUE;
		lastTime = System.currentTimeMillis();
	}


	/** {@inheritDoc} */
	@Override
	public boolean process(int nodeId, int chId, JDBuff data, JDCurrentTime time)
	{
		// The database file is first created here, on the first buffer, and again after close has
		// released it.
		if (db4 == null)
		{
			closeAndCreateNewDb();
		}
		// Reading starts from the buffer start; finally resets the position and clears head and
		// tail, so the caller gets the buffer back empty.
		data.resetCurrentPosition();


		boolean res = false;
		int readLength = 0;
		// An empty buffer writes nothing and counts as success.
		if (data.getLength() == 0)
		{
			return true;
		}
		try
		{
			boolean end = false;
			// After a CRC mismatch the whole buffer is skipped, and the loop below never runs.
			if (wrongCfg)
			{
				wrongCfgCounter++;
				if (wrongCfgCounter % 10 == 0)
				{
					JDLogger.MsgE("Wrong CFG bin diag buffer dropped !!!");
				}
				end = true;
			}
			// Each case must consume exactly its record's bytes, since the next record ID is read
			// from wherever the previous record stopped.
			while(end == false)
			{
				int recID = (int)data.getUI_24_onCurrentPos();
				switch(recID)
				{
					// Values may have been lost upstream, so the map is invalidated until they are
					// received again.
					case RBCREC_ID_OVF:
						JDLogger.MsgE("RBC diag stream overflow ~~~OVF~~");
						wr.addOverflow();
						ovfCounter++;
						receivedOvf++;
						if (setCurrVals)
						{
							currentValues.invalidateAll();
						}
						break;
							// Returns with the rest of the buffer unread; finally still resets the
							// buffer.
							case RBCREC_ID_STATE_REC:
								{
									JDLogger.MsgE("!!! state rec isn't supported !!!");
									return false;
								}
								// Counters rise before processTime so its modulo tests include the
								// EC being opened. With saveIntervalInEcs 10 on a fresh file, the
								// tenth time record finishes EC 9, sees ecsInTmpDb 10 and copies;
								// after the reset, a copy follows every further ten records. The
								// byte after the ID selects the time layout.
								case RBCREC_ID_TIME_REC:
									{
										ecsInDb++;
										ecsInTmpDb++;
										int timeType = data.getUI_8_onCurrentPos();
										processTime(timeType, data, time);
								break;
							}
								case RBCREC_ID_DMEM_BLOCK:
									processDMemblock(data, time);
									break;
									case RBCREC_ID_KERNEL_INFO:
										processKernelInfo(data, time);
										break;
										case RBCREC_ID_FAIL:
											processFail(data, time);
											break;
											default:
												// A value outside an EC cannot be placed, so an
												// overflow is marked and the rest of the buffer is
												// discarded while still returning true.
												if (!inEc)
												{
													JDLogger.MsgW("Processing transition record and !inEC. Processing stopped.");
													wr.addOverflow();
													ovfCounter++;
													if (setCurrVals)
													{
														currentValues.invalidateAll();
													}
													return true;
												}
												// Node lookup uses the record ID as a long key into
												// the configuration's map.
												JDBeldeNorNode decNode = diagCfg.getMapping().getDiagNodesMap().get((long) recID);
												// The record length is unknown without a node, so
												// decoding cannot continue; position, hex dump and
												// history are logged before returning false.
												if (decNode == null)
												{
													JDLogger.MsgE("Invalid RBC recId:" + recID + " in sdiag stream");
													wr.addOverflow();
													ovfCounter++;
													if (setCurrVals)
													{
														currentValues.invalidateAll();
													}
													int pos = data.getCurrentPosition();
													JDLogger.MsgE("pos:" + pos);
													JDLogger.MsgE("buff:" + data.getDataAsHexString());
													history.printHistory2Log();
													return false;
												}
												history.add(decNode);
												// Scalar types read one value whose width and sign
												// follow the type name and store it as addValue(0,
												// recID, 1, value). FSA, DiagEnum, CLem, static
												// events, DiagBool, BOOL_DIAG and DiagUi_8 all read
												// one unsigned byte.
												if (decNode.getType().equals("FSA"))
												{
													int transition = -1;
													transition = data.getUI_8_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												if (decNode.getType().equals("DiagEnum"))
												{
													int transition = -1;
													transition = data.getUI_8_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												if (decNode.getType().equals("CLem"))
												{
													int transition = -1;
													transition = data.getUI_8_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												if (decNode.getType().equals(RBC_XML_TYPE_EVENT))
												{
													int transition = -1;
													transition = data.getUI_8_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												// Layer records carry no payload byte, so nothing is
												// read and the stored value is the constant 1.
												if (decNode.getType().equals(RBC_XML_TYPE_LAYER))
												{
													int transition = -1;
													wr.addValue(0, recID, 1, 1L);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(1L);
													}
													break;
												}
												if (decNode.getType().equals("DiagBool"))
												{
													int transition = -1;
													transition = data.getUI_8_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												if (decNode.getType().equals("BOOL_DIAG"))
												{
													int transition = -1;
													transition = data.getUI_8_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}

												if (decNode.getType().equals("DiagUi_8"))
												{
													int transition = -1;
													transition = data.getUI_8_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												if (decNode.getType().equals("DiagUi_16"))
												{
													int transition = -1;
													transition = data.getUI_16_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												// Unsigned 32-bit values go into a long so that
												// values above 2147483647 keep their sign.
												if (decNode.getType().equals("DiagUi_32"))
												{
													long transition = -1;
													transition = data.getUI_32_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												// Signed readers are used for the Si types, so a
												// byte 0xFF is stored as -1 rather than 255.
												if (decNode.getType().equals("DiagSi_8"))
												{
													int transition = -1;
													transition = data.getSI_8_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												if (decNode.getType().equals("DiagSi_16"))
												{
													int transition = -1;
													transition = data.getSI_16_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												if (decNode.getType().equals("DiagSi_32"))
												{
													long transition = -1;
													transition = data.getSI_32_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												// Read exactly like DiagUi_32, as an unsigned 32-bit
												// value in a long.
												if (decNode.getType().equals("DiagUi_P"))
												{
													long transition = -1;
													transition = data.getUI_32_onCurrentPos();
													wr.addValue(0, recID, 1, transition);
													if (setCurrVals)
													{
														currentValues.getValue4Id(recID).setValue(transition);
													}
													break;
												}
												// A flag byte precedes the data. 0 means getSize()
												// payload bytes follow, stored as a blob with value
												// 0; 1 means no payload follows and nothing is
												// written; anything else fails the assertion. The
												// size comes from configuration, not from the
												// stream.
												if (decNode.getType().equals("InMapperHolder") || decNode.getType().equals("RJInMapperHolder"))
												{
													int size = decNode.getSize();
													int flag = data.getUI_8_onCurrentPos();
													if(flag == 0)
													{
														JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
														wr.addValue(0, recID, 1, 0L, b.getData());
													}
													else if(flag == 1)
													{
														//empty field
													}
													else
													{
														JDAssert.FAIL("unknown mapper flag value");
													}
													break;
												}

												if (decNode.getType().equals("OutMapperHolder") || decNode.getType().equals("RJOutMapperHolder"))
												{
													int size = decNode.getSize();
													int flag = data.getUI_8_onCurrentPos();
													if(flag == 0)
													{
														JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
														wr.addValue(0, recID, 1, 0L, b.getData());
													}
													else if(flag == 1)
													{
														//not commited
													}
													else
													{
														JDAssert.FAIL("unknown mapper flag value");
													}
													break;
												}
												// Input data carries a type byte, then a 16-bit
												// length; the payload is stored as a blob with the
												// type as its value.
												if (decNode.getType().equals("RJInputData"))
												{
													int primType = data.getUI_8_onCurrentPos();
													int size = data.getUI_16_onCurrentPos();
													JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
													wr.addValue(0, recID, 1, primType, b.getData());
													break;
												}
												// Output data has the reverse header order: the
												// 16-bit length comes before the type byte.
												if (decNode.getType().equals("RJOutputData"))
												{
													int size = data.getUI_16_onCurrentPos();
													int primType = data.getUI_8_onCurrentPos();
													JDBuff b = data.getSubBuffCopyOnCurrentPos(size);

													wr.addValue(0, recID, 1, primType, b.getData());
													break;
												}
												// The ID is configured but its type has no decoder,
												// so the record length is unknown and decoding stops
												// as for an unknown ID.
												JDLogger.MsgE("Invalid RBC recId:" + recID + " unknown object type:" + decNode.getType());
												wr.addOverflow();
												ovfCounter++;
												if (setCurrVals)
												{
													currentValues.invalidateAll();
												}
												return false;
				}
				if(data.isThereEndOnCurrentPos())
				{
					end = true;
				}
				// Guards against a record having read past the tail, which would make every later
				// record ID meaningless.
				if (data.getCurrentPosition() > data.getTail())
				{
					history.printHistory2Log();
					JDLogger.MsgE(data.toString());
					JDLogger.MsgE(data.getDataAsString());
					JDAssert.FAIL("position in APP data lost currPos:"+data.getCurrentPosition()+" tail:"+data.getTail());
				}
			}
			return true;
        } catch (Exception e) {
            JDLogger.MsgE("processAPPData Exception:");
            JDLogger.MsgE(data.toString());
            JDLogger.MsgE(data.getDataAsString());
            e.printStackTrace();
            JDAssert.FAIL("APP data packet processing failed");
            return true;
        } finally
		{
			data.resetCurrentPosition();
			data.setHead(0);
			data.setTail(0);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void dataLost()
	{
		// Only an overflow marker is written, and only once a writer exists; neither counter
		// changes.
		JDLogger.MsgI("inconsistence in RBC data");
		if (wr != null)
		{
			wr.addOverflow();
		}

	}

	/** {@inheritDoc} */
	@Override
    public void close() {
        // Finishes an open EC, flushes the temporary db and writes EC_COUNT before closing.
        // Nulling db4 makes the next process call create a fresh file.
        if (db4 != null)
        {
			if (inEc)
			{
				wr.addEcFinish(0);
			}
			wr.copyTmpDb2RealDb();
			db4.writeDbInfoItem("EC_COUNT", ""+ecsInDb, true);

			db4.closeDb();
			db4 = null;
			wr = null;
			inEc = false;
			ecsInTmpDb = 0;
			ecsInDb = 0;
		}
	}

	/**
	 * Unlike close, this does not finish an open EC; callers that are inside one call addEcFinish
	 * first. Afterwards inEc is false, so value records are rejected until the next time record.
	 */
	private void closeAndCreateNewDb()
	{
		if (db4 != null)
		{
			wr.copyTmpDb2RealDb();
			db4.writeDbInfoItem("EC_COUNT", ""+ecsInDb, true);
			db4.closeDb();
		}
		cfgCrcFailed = false;
		db4 = new JDDiagDb4();
		cal.setTimeInMillis(System.currentTimeMillis());
		// The file is named rbcdb__<time>.rbc in dbDir, with the time taken from the current
		// clock.
		String timeString = JDTimeDate.geTimeDateString4FileNameGenearation(cal);
		String dbfile = JDFilePath.getPathToFile(dbDir, "rbcdb__" + timeString + ".rbc");
		db4.createDb(dbfile);
		wr = db4.getWriter();
		// The configuration's decoders are written into every new file so each file can be decoded
		// on its own.
		List<JDDiagDb4Decoder> decs = diagCfg.getDecoders();
		db4.writeDataDecoder(decs);
		ecsInTmpDb = 0;
		ecsInDb = 0;
		ovfCounter = 0;
		receivedOvf = 0;
		inEc = false;
	}

	/** {@inheritDoc} */
	@Override
	public int getEcsInDb()
	{
		return ecsInDb;
	}

	/** {@inheritDoc} */
	@Override
	public void setCreateNewDb()
	{
		// Only a time record finishing an open EC checks this flag, so the switch happens at the
		// next EC boundary, not at once.
		createNewDb = true;
	}

	/** {@inheritDoc} */
	@Override
	public int getOvfCounter()
	{
		return ovfCounter;
	}

	/** {@inheritDoc} */
	@Override
	public int getReceivedOvf()
	{
		return receivedOvf;
	}

    private void processTime(int timeType, JDBuff data, JDCurrentTime time)
    {
        // The type byte selects the record layout; any other value throws AssertionError, which is
        // an Error, so process's catch of Exception does not handle it, though its finally still
        // resets the buffer.
        switch (timeType)
        {
            case 0:
                processTimeFinalPlatform0(data, time);
                break;

            case 1:
                processTimeModel(data, time);
                break;

            case 2:
                processTimeFinalPlatform2(data, time);
                break;

            default:
                JDLogger.MsgE("invalid time record type:" + timeType);
                throw new AssertionError();
        }
    }

    private void processTimeFinalPlatform0(JDBuff data, JDCurrentTime time) {


        // Layout: 32-bit hardware time, 32-bit EC and a 32-bit CRC, twelve bytes in total.
        long hwTime = data.getUI_32_onCurrentPos();
		long ec = data.getUI_32_onCurrentPos();
		// CRC field, not checked here
		data.getUI_32_onCurrentPos();

        history.add("TIME_REC_0");
        if (inEc) {
            wr.addEcFinish(0);
            history.add("EC_END");
            // Rollover trace: with maxRecsInDb 100, the hundredth time record finishes EC 99,
            // closes the file with EC_COUNT 100 and opens its EC in the new file, whose counters
            // restart at 0.
            if (ecsInTmpDb % saveIntervalInEcs == 0) {
                wr.copyTmpDb2RealDb();
                ecsInTmpDb = 0;
            }
            if (ecsInDb % maxRecsInDb == 0) {
                closeAndCreateNewDb();
                ecsInDb = 0;
                ecsInTmpDb = 0;
                ovfCounter = 0;
            }
            // Checked after the size rollover, so a pending request still opens another file even
            // if the rollover just created one.
            if (createNewDb) {
                createNewDb = false;
                closeAndCreateNewDb();
            }
        }
		long timeInMillis;
        if (time != null) {
            if (dontProcessHWTime) {
                timeInMillis = time.getTimeInMillis();
            } else {
                timeInMillis = time.getTimeInMillis4HwTime(hwTime);
            }
            // A time behind lastTime is only logged; lastTime follows the time.
            if (lastTime > timeInMillis) {
                JDLogger.MsgE("time consistency problem");
            }
            lastTime = timeInMillis;
        } else {
            timeInMillis = 0;
        }
        // Platform 0 records always store a diff of 0 and the NO_SYNC flag, whatever the time
        // source.
        wr.addEc(ec, timeInMillis, 0, TIME_FLAG_NO_SYNC);
        inEc = true;
        // An EC lower than the previous one marks a controller restart; for example, lastEc 500
        // followed by EC 3 adds a restart marker after the new EC entry.
        if (lastEc > ec) {
            JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc + " EC:" + ec);
            wr.addRestart();
        }
        lastEc = ec;
    }

	private void processTimeFinalPlatform2(JDBuff data, JDCurrentTime time)
	{
		long timeInMillis;
		int esaSyncValid = data.getUI_8_onCurrentPos();
		// Layout: sync byte, 64-bit time, 32-bit diff, 32-bit EC and signed 32-bit CRC, 21 bytes
		// in total.
		timeInMillis = data.getUI_64_onCurrentPos();
		long diff = data.getUI_32_onCurrentPos();
		long ec = data.getUI_32_onCurrentPos();
		long crc = data.getSI_32_onCurrentPos();
		int diagTreeAndEnumCRC;
        diagTreeAndEnumCRC = diagCfg.getDiagTreeAndEnumCRC();
        lastReceivedCRC = (int) crc;
        // On a mismatch the rest of this buffer is still decoded; only later buffers are dropped
        // through wrongCfg.
        if (diagTreeAndEnumCRC != crc) {
			wrongCfg = true;
			if (crcFirstErr)
			{
				JDAsyncErrMsg.showErrAsyncMsg("Wrong CFG detected !!!");
				crcFirstErr = false;
			}
			JDLogger.MsgE("diagStream CRC != diagTree CRC (Wrong CFG detected!!!)");
			// The mismatch is recorded in the database info only once per file.
			if (db4 != null && !cfgCrcFailed) {
				JDLogger.MsgE("diagStream CRC:" + crc);
				JDLogger.MsgE("diagTree CRC:" + diagTreeAndEnumCRC);
				db4.writeDbInfoItem("CFG_CRC_FAIL", "diagStream CRC(" + crc + ") != diagTree CRC(" + diagTreeAndEnumCRC + ")", false);
				cfgCrcFailed = true;
            }
		}

        history.add("TIME_REC_0");
        if (inEc) {
            wr.addEcFinish(0);
            history.add("EC_END");
            if (ecsInTmpDb % saveIntervalInEcs == 0) {
                wr.copyTmpDb2RealDb();
                ecsInTmpDb = 0;
            }
            if (ecsInDb % maxRecsInDb == 0) {
                closeAndCreateNewDb();
                ecsInDb = 0;
                ecsInTmpDb = 0;
                ovfCounter = 0;
            }
            if (createNewDb) {
                createNewDb = false;
                closeAndCreateNewDb();
            }
        }

        // The time source is chosen in order: ESA time from the record when the sync byte is
        // non-zero, else time from the time object, else the local clock. In every branch a time
        // earlier than lastTime is stored as lastTime with the STOPPED flag and lastTime stays
        // put, so stored EC times never decrease.
        if (esaSyncValid != 0) {
            esaSyncLost = false;
			boolean logEsaSyncNow = false;
			// The restoration message is logged only on the switch into ESA state, not on every
			// record.
			if (syncTimeState != TIME_FLAG_ESA) {
				logEsaSyncNow = true;
			}
            syncTimeState = TIME_FLAG_ESA;
            // The received ESA value is converted with the help of the current local clock before
            // any comparison.
            timeInMillis = JDEsaTimeInMillisHeuristicDecypherator.decypherEsaTimeInMillis(timeInMillis, System.currentTimeMillis());
			if (lastTime <= timeInMillis)
			{
				if (logEsaSyncNow)
				{
					JDLogger.MsgW("ESA time sync restored OK");
					String timeStringTimeInMillis = JDTimeDate.getTimeString4StaticTimeZone(timeInMillis);
					JDLogger.MsgW("ESA Time:" + timeStringTimeInMillis);
				}
				wr.addEc(ec, timeInMillis, diff, TIME_FLAG_ESA);
				lastTime = timeInMillis;
			}
			else
			{
				String timeStringLastTime = JDTimeDate.getTimeDateString4StaticTimeZone(lastTime);
				String timeStringTimeInMillis = JDTimeDate.getTimeDateString4StaticTimeZone(timeInMillis);
				JDLogger.MsgW("Last Time:" + timeStringLastTime);
				JDLogger.MsgW("ESA Time:" + timeStringTimeInMillis);
				JDLogger.MsgW("Time flow consistency error !!!");
				// The STOPPED flag goes into the database, but syncTimeState stays ESA.
				wr.addEc(ec, lastTime, 0, TIME_FLAG_STOPPED);
			}
		}
		else if (time != null)
		{
			// Sync loss is logged once, until a valid ESA record clears esaSyncLost.
			if (esaSyncLost == false)
			{
				JDLogger.MsgW("ESA time sync lost !!!");
				esaSyncLost = true;
			}
			if (dontProcessHWTime)
			{
				timeInMillis = time.getTimeInMillis();
				syncTimeState = TIME_FLAG_NO_SYNC;
			}
			else
			{
				// The record's diff field is passed as the hardware time to convert.
				timeInMillis = time.getTimeInMillis4HwTime(diff);
				syncTimeState = TIME_FLAG_DIAGCONC;
			}
			if (lastTime <= timeInMillis)
			{
				if (syncTimeState == TIME_FLAG_NO_SYNC)
				{
					wr.addEc(ec, timeInMillis, 0, TIME_FLAG_NO_SYNC);
				}
				else if (syncTimeState == TIME_FLAG_DIAGCONC)
				{
					wr.addEc(ec, timeInMillis, 0, TIME_FLAG_DIAGCONC);
				}
				lastTime = timeInMillis;
			}
			else
			{
				JDLogger.MsgW("Time flow consistency error !!!");
				String timeStringLastTime = JDTimeDate.getTimeString4StaticTimeZone(lastTime);
				String timeStringTimeInMillis = JDTimeDate.getTimeString4StaticTimeZone(timeInMillis);
				JDLogger.MsgW("Last Time:" + timeStringLastTime);
				JDLogger.MsgW("Diag Conc Time:" + timeStringTimeInMillis);
				wr.addEc(ec, lastTime, 0, TIME_FLAG_STOPPED);
			}
		}
		else
		{
			syncTimeState = TIME_FLAG_NO_SYNC;
			JDLogger.MsgW("Time sync lost !!!");
			// With no time object the local clock is used and the state falls back to NO_SYNC.
			timeInMillis = System.currentTimeMillis();
			if (lastTime <= timeInMillis)
			{
				wr.addEc(ec, timeInMillis, 0, TIME_FLAG_NO_SYNC);
				lastTime = timeInMillis;
			}
			else
			{
				JDLogger.MsgW("Time flow consistency error !!!");
				String timeStringLastTime = JDTimeDate.getTimeString4StaticTimeZone(lastTime);
				String timeStringTimeInMillis = JDTimeDate.getTimeString4StaticTimeZone(timeInMillis);
				JDLogger.MsgW("Last Time:" + timeStringLastTime);
				JDLogger.MsgW("Current Time:" + timeStringTimeInMillis);
				wr.addEc(ec, lastTime, 0, TIME_FLAG_STOPPED);
			}
		}
		inEc = true;
		if (lastEc > ec) {
			JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc + " EC:" + ec);
			wr.addRestart();
		}
		lastEc = ec;
	}

	private void processTimeModel(JDBuff data, JDCurrentTime time) 
	{
		
		// Layout: 32-bit seconds, 16-bit milliseconds, 32-bit EC and 32-bit CRC. The time is
		// seconds*1000+milliseconds, e.g. 1000 s and 250 ms give 1000250.
		long rtcInSec = data.getUI_32_onCurrentPos();
		long rtcmsec = data.getUI_16_onCurrentPos();
		long ec = data.getUI_32_onCurrentPos();

		// CRC field, not checked here
		data.getUI_32_onCurrentPos();
		diagCfg.getDiagTreeAndEnumCRC();

        if (inEc) {
            wr.addEcFinish(0);
            if (ecsInTmpDb % saveIntervalInEcs == 0) {
                wr.copyTmpDb2RealDb();
                ecsInTmpDb = 0;
            }
            // Unlike the platform paths, this path does not reset the counters here.
            // closeAndCreateNewDb resets both counters.
            if (ecsInDb % maxRecsInDb == 0) {
                closeAndCreateNewDb();
            }
            if (createNewDb) {
                createNewDb = false;
                closeAndCreateNewDb();
            }
        }
        // This path neither checks the time against lastTime nor updates it.
        wr.addEc(ec, rtcInSec * 1000 + rtcmsec, 0, TIME_FLAG_NO_SYNC);
        inEc = true;
        if (lastEc > ec) {
            JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc + " EC" + ec);
            wr.addRestart();
            // Only this time path also invalidates current values on a restart.
            if (setCurrVals) {
                currentValues.invalidateAll();
            }
        }
        lastEc = ec;
    }

	/** {@inheritDoc} */
	@Override
	public String getSyncTimeState()
	{
		// Reports the source used by the latest type-2 time record; the other time paths do not
		// change syncTimeState.
		switch (syncTimeState)
		{
            case TIME_FLAG_DIAGCONC:
                return SYNC_TIME_CONCENTRATOR;

            case TIME_FLAG_NO_SYNC:
                return SYNC_TIME_NO;

            case TIME_FLAG_ESA:
                return SYNC_TIME_ESA;

            case TIME_FLAG_STOPPED:
                return SYNC_TIME_STOPPED;
			default:
				JDAssert.FAIL("unknown sync state");
				return "UNKNOWN";
		}
	}

	/** {@inheritDoc} */
	@Override
	public String getLastTime()
	{
		// Formatted in UTC, while the log messages above use the static time zone.
		return JDTimeDate.getTimeDateStringInUTC(lastTime);
	}

	/** {@inheritDoc} */
	@Override
	public long getLastEc()
	{
		return lastEc;
	}

	/** {@inheritDoc} */
	@Override
	public int getLastReceivedCRC()
	{
		return lastReceivedCRC;
	}


	private void processKernelInfo(JDBuff data, JDCurrentTime time)
	{
		// The 16-bit length includes the version byte, so the payload is length-1 bytes; it is
		// accepted only when that equals KI_LENGTH.
		int length = data.getUI_16_onCurrentPos();
		//version - unused
		int version = data.getUI_8_onCurrentPos();

		JDBuff subBuffKI = data.getSubBuffCopyOnCurrentPos(length-1);

		if (length-1 != JDRBCKernelInfo.KI_LENGTH) {
			JDLogger.MsgW("Invalid Kernel Info size:" + length);
            // A wrongly sized block replaces kinfo with a default-constructed object instead of
            // keeping the previous one.
            kinfo = new JDRBCKernelInfo();
		}
		else{
			// The receipt time is stored with the data, and getKernelInfo ages it against that
			// time.
			kinfo = new JDRBCKernelInfo(subBuffKI, System.currentTimeMillis());
        }
    }
	/** {@inheritDoc} */
	@Override
	public JDRBCKernelInfo getKernelInfo()
	{
		// The valid flag is cleared on the shared object and stays cleared until the next kernel
		// info record replaces it.
		if (System.currentTimeMillis()-kinfo.getTimeInMillis() > KERNEL_INFO_VALID_INTERVAL) {
			kinfo.setValid(false);
        }
        return kinfo;
    }

	private void processDMemblock(JDBuff data, JDCurrentTime time)
	{
		int size;
		// The flag and config fields are read only to advance the position to the size field.
		int flag = data.getUI_8_onCurrentPos();
		int configFlag = data.getUI_16_onCurrentPos();

		//size
		size = data.getUI_16_onCurrentPos();
		JDLogger.MsgI("DMEM block size: " + size);

        // block content is skipped
        JDBuff binBuff = data.getSubBuffCopyOnCurrentPos(size);
    }

	/**
	 * Logs the remaining bytes, then the 16-bit length and fail text; a length of 0 logs an empty
	 * text.
	 */
	private void processFail(JDBuff data, JDCurrentTime time)
	{
		String dataFromCurrPosAsHexString = data.getDataFromCurrPosAsHexString();
		JDLogger.MsgI("Buff:" + dataFromCurrPosAsHexString);
		int size;
		String failText = "";
		size = data.getUI_16_onCurrentPos();
		if (size > 0)
		{
			failText = data.getStringOnCurrentPosition(size);
        }
		JDLogger.MsgE("RBC Failed: " + failText);
		// Finishes any open EC and moves on to a new file, so later value records are rejected
		// until a time record arrives.
		if (inEc)
		{
			wr.addEcFinish(0);
		}
		closeAndCreateNewDb();
	}

	public String getProcessorName()
	{
		return "RBC_CH_3";
	}

	@Override
	public String getStateRecordState()
	{
		// State records make process fail, so no state is ever reported.
		return "N/A";
	}

}
