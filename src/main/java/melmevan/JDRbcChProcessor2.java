/*
 * Decodes packets of an RBC diagnostic stream and stores them in a JDDiagDb4 database. process
 * walks a buffer record by record, keyed by a 24-bit id. It hands overflow, time, DMEM-block and
 * kernel-info records to helpers, and decodes every other id as a value of a configured diagnostic
 * node, optionally mirrored into a current-values map. Time records close the open execution cycle
 * (EC) and open the next one. They also copy the temporary db into the real db at intervals and
 * roll over to a new timestamped file. The database is created lazily on the first process call
 * and again after close.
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

public class JDRbcChProcessor2 implements JDIRbcCh, JDIKernelInfoGetter {

  /**
   * Age in milliseconds after which getKernelInfo marks the stored kernel info invalid (10 s).
   */
  private static final int KERNEL_INFO_VALID_INTERVAL = 10000;

  private static final boolean CHECK_CRC_ENABLED = true;

  private static final int RBCREC_ID_EV_PROC = 1;
  private static final int RBCREC_ID_EV_SET = 0;
  /**
   * Ids matched against the 24-bit value at the start of each record in process; ids without a
   * case there fall to the default branch and are looked up as diagnostic node ids.
   */
  private static final int RBCREC_ID_OVF = 16;
  private static final int RBCREC_ID_TIME_REC = 17;
  private static final int RBCREC_ID_STATE_REC = 18;
  private static final int RBCREC_ID_DMEM_BLOCK = 19;
  private static final int RBCREC_ID_KERNEL_INFO = 20;

  private static final String RBC_XML_TYPE_LAYER = "RJLayerManager";
  private static final String RBC_XML_TYPE_EVENT = "RJStaticSyncEvent";

  /**
   * Strings returned by getSyncTimeState for the TIME_FLAG value of the same meaning.
   */
  private static final String SYNC_TIME_ESA = "Sync ESA";
  private static final String SYNC_TIME_CONCENTRATOR = "Sync DiagConc";
  private static final String SYNC_TIME_NO = "No Sync";
  private static final String SYNC_TIME_STOPPED = "Time Stopped";

  /**
   * Time flags passed to wr.addEc with each EC and kept in syncTimeState.
   */
  private static final int TIME_FLAG_NO_SYNC = 0;
  private static final int TIME_FLAG_DIAGCONC = 1;
  private static final int TIME_FLAG_ESA = 2;
  private static final int TIME_FLAG_STOPPED = 3;

  /**
   * Directory that receives the rbcdb__<timestamp>.rbc files.
   */
  private final String dbDir;
  /**
   * ECs per database file and ECs between temp-db copies; processTime takes the EC counters modulo
   * both, so neither may be zero.
   */
  private final int maxRecsInDb;
  private final int saveIntervalInEcs;
  private final JDRbcDiagCfg diagCfg;

  /**
   * Reused only to build the timestamp part of new database file names.
   */
  private final Calendar cal = Calendar.getInstance();

  /**
   * Makes the CFG_CRC_FAIL info item be written at most once per database file;
   * closeAndCreateNewDb clears it.
   */
  private boolean cfgCrcFailed = false;
  
  /**
   * Last CRC carried by a type 2 time record, as returned by getLastReceivedCRC.
   */
  private int lastReceivedCRC = 0;

  /**
   * True once a time record has opened an EC; value records are only accepted while it is set.
   */
  private boolean inEc;
  /**
   * Starts at Long.MAX_VALUE, and ECs are unsigned 32-bit, so the first time record always
   * compares as smaller and writes a restart marker.
   */
  private long lastEc;
  /**
   * Time of the last EC written with a consistent time; starts at the construction wall-clock time
   * and is the bound that later EC times are checked against.
   */
  private long lastTime;
  /**
   * Changed only by type 2 time records.
   */
  private int syncTimeState = TIME_FLAG_NO_SYNC;

  /**
   * Limits the "ESA time sync lost" warning to once per loss; a valid ESA record clears it.
   */
  private boolean esaSyncLost = false;

  /**
   * Both counters rise on every time record before processTime runs; ecsInTmpDb is cleared after
   * each temp-db copy and both are cleared on rollover.
   */
  private int ecsInDb;
  private int ecsInTmpDb;
  private JDDiagDb4 db4;
  private JDIDiagDb4Write wr;

  private boolean dontProcessHWTime = false;

  /**
   * Set by setCreateNewDb and consumed at the next EC end inside processTime.
   */
  private boolean createNewDb;

  /**
   * Given only by the first constructor; every use is guarded by setCurrVals, so the second
   * constructor never touches the unset map.
   */
  private JDMireFenMap currentValues;

  private boolean setCurrVals = false;

  private JDDiagDb4SeqDataSliding currentTmp;

  private boolean setCurrTemp = false;

  /**
   * Counts overflows written by this processor, including ones caused by bad records; reset with
   * each new database file.
   */
  private int ovfCounter;

  /**
   * Counts only OVF records received in the stream.
   */
  private int receivedOvf;

  private JDRBCKernelInfo kinfo = new JDRBCKernelInfo();

  /**
   * Recent decoded nodes and time-record markers, printed to the log when decoding fails.
   */
  private JDObjHistoryLogger history = new JDObjHistoryLogger(1000);
  
  
  /**
   * Fills currentValues with one entry per configured diagnostic node, then calls allValsAdded,
   * and enables mirroring. No database is opened until the first process call.
   */
  public JDRbcChProcessor2(final String dbDir, final int maxRecsInDb, final int saveIntervalInEcs, final JDRbcDiagCfg diagCfg,
          final JDMireFenMap currentValues) {
    this.dbDir = dbDir;
    this.maxRecsInDb = maxRecsInDb;
    this.saveIntervalInEcs = saveIntervalInEcs;
    this.diagCfg = diagCfg;
    this.currentValues = currentValues;
    lastEc = Long.MAX_VALUE;
    lastTime = System.currentTimeMillis();
    setCurrVals = true;
    final Collection<JDBeldeNorNode> nodes = diagCfg.getMapping().getDiagNodesMap().values();
    currentValues.clear();
    for (final JDBeldeNorNode node : nodes) {
      currentValues.addValue(node, diagCfg);
    }
    currentValues.allValsAdded();
  }

  /**
   * Leaves setCurrVals false, so decoded values go only to the database.
   */
  public JDRbcChProcessor2(final String dbDir, final int maxRecsInDb, final int saveIntervalInEcs, final JDRbcDiagCfg diagCfg) {
    this.dbDir = dbDir;
    this.maxRecsInDb = maxRecsInDb;
    this.diagCfg = diagCfg;
    this.saveIntervalInEcs = saveIntervalInEcs;
    lastEc = Long.MAX_VALUE;
    lastTime = System.currentTimeMillis();
  }

  /**
   * Returns true when the whole packet is decoded, or when a value record arrives outside an EC
   * (the rest is then dropped as an overflow). Returns false on a state record, an unknown node id
   * or an unknown node type. An empty buffer returns true after the database exists. The finally
   * block empties the buffer on every path.
   */
  @Override
  public boolean process(final int nodeId, final int chId, final JDBuff data, final JDCurrentTime time) {
    // Creates the first database, and a fresh one after close.
    if (db4 == null) {
      closeAndCreateNewDb();
    }
    // Decoding starts from the buffer's head each time.
    data.resetCurrentPosition();
    boolean res = false;
    int readLength = 0;
    if (data.getLength() == 0) {
      return true;
    }
    try {
      boolean end = false;
      while (!end) {
        // Each record starts with a 24-bit id; the payload that follows depends on the id or on
        // the node's type.
        final int recID = (int) data.getUI_24_onCurrentPos();
        switch (recID) {
          // A stream overflow means transitions were missed, so a gap is written and the mirrored
          // values are invalidated.
          case RBCREC_ID_OVF:
            JDLogger.MsgE("RBC diag stream overflow ~~~OVF~~");
            wr.addOverflow();
            ovfCounter++;
            receivedOvf++;
            if (setCurrVals) {
              currentValues.invalidateAll();
            }
            break;
          // The counters are raised before processTime, so its modulo checks see the count
          // including the EC being closed. With saveIntervalInEcs 10, the copy happens on the time
          // record that brings ecsInTmpDb to 10.
          case RBCREC_ID_TIME_REC:
            ecsInDb++;
            ecsInTmpDb++;
            final int timeType = data.getUI_8_onCurrentPos();
            processTime(timeType, data, time);
            break;
          // The rest of the packet is left undecoded.
          case RBCREC_ID_STATE_REC:
            JDLogger.MsgE("!!! state rec isn't supported !!!");
            return false;
          case RBCREC_ID_DMEM_BLOCK:
            processDMemblock(data, time);
            break;
          case RBCREC_ID_KERNEL_INFO:
            processKernelInfo(data, time);
            break;
          default:
            // The record is outside any EC, so it has no EC to belong to.
            if (!inEc) {
              JDLogger.MsgW("Processing transition record and !inEC. Processing stopped.");
              wr.addOverflow();
              ovfCounter++;
              if (setCurrVals) {
                currentValues.invalidateAll();
              }
              return true;
            }
            // The map is keyed by long, so the id is widened.
            final JDBeldeNorNode decNode = diagCfg.getMapping().getDiagNodesMap().get((long)recID);
            if (decNode == null) {
              JDLogger.MsgE("Invalid RBC recId:" + recID + " in sdiag stream");
              wr.addOverflow();
              ovfCounter++;
              if (setCurrVals) {
                currentValues.invalidateAll();
              }
              // The payload width of an unknown id cannot be known, so decoding stops here and the
              // position, buffer and recent history are dumped.
              final int pos = data.getCurrentPosition();
              JDLogger.MsgE("pos:" + pos);
              JDLogger.MsgE("buff:" + data.getDataAsHexString());
              history.printHistory2Log();
              return false;
            }
            // Added before decoding, so a later dump ends with the node being decoded when a
            // failure happened.
            history.add(decNode);
            // Scalar node types read one value whose width and sign follow the type, for example 2
            // bytes for DiagUi_16 and 4 signed bytes for DiagSi_32. The value is stored with
            // addValue(0, recID, 1, value) and mirrored when enabled.
            if (decNode.getType().equals("FSA")) {
              int transition = -1;
              transition = data.getUI_8_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals("DiagEnum")) {
              int transition = -1;
              transition = data.getUI_8_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals("CLem")) {
              int transition = -1;
              transition = data.getUI_8_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals(RBC_XML_TYPE_EVENT)) {
              int transition = -1;
              transition = data.getUI_8_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals(RBC_XML_TYPE_LAYER)) {
              int transition = -1;
              // layer records carry no payload, always stored as 1
              wr.addValue(0, recID, 1, 1);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(1);
            } else if (decNode.getType().equals("DiagBool")) {
              int transition = -1;
              transition = data.getUI_8_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals("BOOL_DIAG")) {
              int transition = -1;
              transition = data.getUI_8_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals("DiagUi_8")) {
              int transition = -1;
              transition = data.getUI_8_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals("DiagUi_16")) {
              int transition = -1;
              transition = data.getUI_16_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals("DiagUi_32")) {
              long transition = -1;
              transition = data.getUI_32_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals("DiagSi_8")) {
              int transition = -1;
              transition = data.getSI_8_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals("DiagSi_16")) {
              int transition = -1;
              transition = data.getSI_16_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals("DiagSi_32")) {
              long transition = -1;
              transition = data.getSI_32_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals("DiagUi_P")) {
              long transition = -1;
              transition = data.getUI_32_onCurrentPos();
              wr.addValue(0, recID, 1, transition);
              if (setCurrVals) currentValues.getValue4Id(recID).setValue(transition);
            } else if (decNode.getType().equals("InMapperHolder") || decNode.getType().equals("RJInMapperHolder")) {
              final int size = decNode.getSize();
              final int flag = data.getUI_8_onCurrentPos();
              if (flag == 0) {
                final JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
                wr.addValue(0, recID, 1, 0, b.getData());
              } else if (flag == 1) {
                wr.addValue(0, recID, 1, 1);
              } else {
                JDAssert.FAIL("unknown mapper flag value");
              }
            } else if (decNode.getType().equals("OutMapperHolder") || decNode.getType().equals("RJOutMapperHolder")) {
              final int size = decNode.getSize();
              final int flag = data.getUI_8_onCurrentPos();
              if (flag == 0) {
                final JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
                wr.addValue(0, recID, 1, 0, b.getData());
              } else if (flag == 1) {
                // nothing is stored for this flag
              } else {
                JDAssert.FAIL("unknown mapper flag value");
              }
            } else if (decNode.getType().equals("RJInputData")) {
              final int primType = data.getUI_8_onCurrentPos();
              final int size = data.getUI_16_littleEndian_onCurrentPos();
              final JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
              wr.addValue(0, recID, 1, primType, b.getData());
            } else if (decNode.getType().equals("RJOutputData")) {
              final int size = data.getUI_16_littleEndian_onCurrentPos();
              final int primType = data.getUI_8_onCurrentPos();
              final JDBuff b = data.getSubBuffCopyOnCurrentPos(size);
              wr.addValue(0, recID, 1, primType, b.getData());
            } else {
              // An unknown type has an unknown payload width, so the packet cannot be decoded
              // further.
              JDLogger.MsgE("Invalid RBC recId:" + recID + " unknown object type:" + decNode.getType());
              wr.addOverflow();
              ovfCounter++;
              if (setCurrVals) {
                currentValues.invalidateAll();
              }
              return false;
            }

        }
        // The end check runs after every record, so a packet ends only at a record boundary.
        if (data.isThereEndOnCurrentPos()) {
          end = true;
        }
        // A position past the tail means some payload width was misread.
        if (data.getCurrentPosition() > data.getTail()) {
          history.printHistory2Log();
          JDLogger.MsgE(data.toString());
          JDLogger.MsgE(data.getDataAsString());
          JDAssert.FAIL("position in APP data lost currPos:" + data.getCurrentPosition() + " tail:" + data.getTail());
        }
      }
      res = true;
    } catch (final Exception e) {
      JDLogger.MsgE("processAPPData Exception:");
      JDLogger.MsgE(data.toString());
      JDLogger.MsgE(data.getDataAsString());
      e.printStackTrace();
      JDAssert.FAIL("APP data packet processing failed");
    } finally {
      // Resetting head and tail to 0 leaves the buffer empty for the caller to refill, including
      // after early returns.
      data.resetCurrentPosition();
      data.setHead(0);
      data.setTail(0);
    }
    // True only when the loop completed.
    return res;
  }

  /**
   * Writes a gap marker only when a database is open; the overflow counters are not changed.
   */
  @Override
  public void dataLost() {
    JDLogger.MsgI("inconsistence in RBC data");
    if (wr != null) {
      wr.addOverflow();
    }
  }

  /**
   * Ends any open EC, flushes the temp db, records EC_COUNT and closes. The nulled db4 makes the
   * next process call create a new file. lastEc and lastTime are kept, so restart and time checks
   * continue across files.
   */
  @Override
  public void close() {
    if (db4 != null) {
      if (inEc) {
        wr.addEcFinish(0);
      }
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

  /**
   * Flushes and closes the current database, if any, then opens a new file named from the current
   * wall-clock time. It writes the configuration's decoders before any EC and clears the per-file
   * counters, the CRC-fail flag and inEc. It does not finish an open EC; callers in processTime do
   * that first.
   */
  private void closeAndCreateNewDb() {
    if (db4 != null) {
      wr.copyTmpDb2RealDb();
      db4.writeDbInfoItem("EC_COUNT", "" + ecsInDb, true);
      db4.closeDb();
    }
    cfgCrcFailed = false;
    db4 = new JDDiagDb4();
    cal.setTimeInMillis(System.currentTimeMillis());
    final String timeString = JDTimeDate.geTimeDateString4FileNameGenearation(cal);
    final String dbfile = JDFilePath.getPathToFile(dbDir, "rbcdb__" + timeString + ".rbc");
    db4.createDb(dbfile);
    wr = db4.getWriter();
    final List<JDDiagDb4Decoder> decs = diagCfg.getDecoders();
    db4.writeDataDecoder(decs);
    ecsInTmpDb = 0;
    ecsInDb = 0;
    ovfCounter = 0;
    receivedOvf = 0;
    inEc = false;
  }

  @Override
  public int getEcsInDb() {
    return ecsInDb;
  }

  /**
   * The request is honoured only when the next time record closes an EC, not immediately.
   */
  @Override
  public void setCreateNewDb() {
    this.createNewDb = true;
  }

  @Override
  public int getOvfCounter() {
    return ovfCounter;
  }
  
  @Override
  public int getReceivedOvf() {
    return receivedOvf;
  }

  /**
   * Reads one of three layouts. Type 0 has a 32-bit hardware time, EC and CRC. Type 1 has RTC
   * seconds, 16-bit milliseconds, EC and CRC. Type 2 has a validity byte, 64-bit ESA time, 32-bit
   * host hardware time, EC and signed CRC. The CRCs of types 0 and 1 are read only to move past
   * them. Each type closes the open EC, runs the flush and rollover checks, writes the new EC and
   * flags a restart when the EC goes down.
   */
  private void processTime(final int timeType, final JDBuff data, final JDCurrentTime time) {
    switch (timeType) {
      case 0:
        final long hwTime = data.getUI_32_onCurrentPos();
        final long ec = data.getUI_32_onCurrentPos();
        final long crc = data.getUI_32_onCurrentPos();
        history.add("TIME_REC_0");
        if (inEc) {
          wr.addEcFinish(0);
          history.add("EC_END");
          if (ecsInTmpDb % saveIntervalInEcs == 0) {
            wr.copyTmpDb2RealDb();
            ecsInTmpDb = 0;
          }
          // With maxRecsInDb 100, the time record that raises ecsInDb to 100 starts a new file,
          // and the new EC goes into it.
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
        final long timeInMillis;
        // Without a time source the EC is stored with time 0 and lastTime is left unchanged.
        if (time != null) {
          if (dontProcessHWTime) {
            timeInMillis = time.getTimeInMillis();
          } else {
            timeInMillis = time.getTimeInMillis4HwTime(hwTime);
          }
          // A computed time behind lastTime is logged; lastTime follows the computed time.
          if (lastTime > timeInMillis) {
            JDLogger.MsgE("time consistency problem");
          }
          lastTime = timeInMillis;
        } else {
          timeInMillis = 0L;
        }
        // Type 0 ECs are always flagged NO_SYNC, and syncTimeState is not changed.
        wr.addEc(ec, timeInMillis, 0, TIME_FLAG_NO_SYNC);
        inEc = true;
        // For example, lastEc 5000 followed by ec 12 writes a restart marker.
        if (lastEc > ec) {
          JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc + " EC:" + ec);
          wr.addRestart();
        }
        lastEc = ec;
        break;
      case 1:
        final long rtcInSec = data.getUI_32_onCurrentPos();
        final long rtcmsec = data.getUI_16_onCurrentPos();
        final long ec2 = data.getUI_32_onCurrentPos();
        final long crc2 = data.getUI_32_onCurrentPos();
        final int diagTreeAndEnumCRC = diagCfg.getDiagTreeAndEnumCRC();
        if (inEc) {
          wr.addEcFinish(0);
          if (ecsInTmpDb % saveIntervalInEcs == 0) {
            wr.copyTmpDb2RealDb();
            ecsInTmpDb = 0;
          }
          // Unlike types 0 and 2, this path does not reset the counters afterwards. It relies on
          // closeAndCreateNewDb for the counter reset.
          if (ecsInDb % maxRecsInDb == 0) {
            closeAndCreateNewDb();
          }
          if (createNewDb) {
            createNewDb = false;
            closeAndCreateNewDb();
          }
        }
        // For example, rtcInSec 1000 and rtcmsec 250 give 1000250 ms. Type 1 neither checks nor
        // updates lastTime.
        wr.addEc(ec2, rtcInSec * 1000L + rtcmsec, 0, TIME_FLAG_NO_SYNC);
        inEc = true;
        if (lastEc > ec2) {
          JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc + " EC" + ec2);
          wr.addRestart();
          // Of the three types, only type 1 invalidates the mirrored values on a restart.
          if (setCurrVals) {
            currentValues.invalidateAll();
          }
        }
        lastEc = ec2;
        break;
      case 2:
        final int esaSyncValid = data.getUI_8_onCurrentPos();
        long nomEsaTime = data.getUI_64_onCurrentPos(); // ESA time in millis
        final long diff = data.getUI_32_onCurrentPos(); // HW time of the host
        final long ec3 = data.getUI_32_onCurrentPos(); // EC
        final long crc3 = data.getSI_32_onCurrentPos(); // CRC
        final int diagTreeAndEnumCRC2 = diagCfg.getDiagTreeAndEnumCRC();
        lastReceivedCRC = (int) crc3;
        // The CRC is compared on every type 2 record and logged each time it differs, but the info
        // item is written once per file.
        if (diagTreeAndEnumCRC2 != crc3) {
          JDLogger.MsgE("diagStream CRC != diagTree CRC (Wrong CFG detected!!!)");
          if (db4 != null && !cfgCrcFailed) {
            JDLogger.MsgE("diagStream CRC:" + crc3);
            JDLogger.MsgE("diagTree CRC:" + diagTreeAndEnumCRC2);
            db4.writeDbInfoItem("CFG_CRC_FAIL", "diagStream CRC(" + crc3 + ") != diagTree CRC(" + diagTreeAndEnumCRC2 + ")", false);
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
        final long timeInMillis2;
        // The time source is chosen in order: ESA time when the validity byte is nonzero,
        // otherwise the time source driven by the host hardware time, otherwise the wall clock. If
        // the chosen time is earlier than lastTime, the EC is written with lastTime and the
        // STOPPED flag, and lastTime stays unchanged.
        if (esaSyncValid != 0) {
          esaSyncLost = false;
          boolean logEsaSyncNow = false;
          // "Restored" is logged only on the change into ESA sync, not on every ESA record.
          if (syncTimeState != TIME_FLAG_ESA) {
            logEsaSyncNow = true;
          }
          syncTimeState = TIME_FLAG_ESA;
          // The raw ESA value is decoded with the current wall-clock time as reference.
          timeInMillis2 = JDEsaTimeInMillisHeuristicDecypherator.decypherEsaTimeInMillis(nomEsaTime, System.currentTimeMillis());
          if (lastTime <= timeInMillis2) {
            if (logEsaSyncNow) {
              JDLogger.MsgW("ESA time sync restored OK");
              final String timeStringTimeInMillis = JDTimeDate.getTimeString4StaticTimeZone(timeInMillis2);
              JDLogger.MsgW("ESA Time:" + timeStringTimeInMillis);
            }
            // Only the ESA path passes the host hardware time to addEc; the other paths pass 0.
            wr.addEc(ec3, timeInMillis2, diff, TIME_FLAG_ESA);
            lastTime = timeInMillis2;
          } else {
            final  String timeStringLastTime = JDTimeDate.getTimeDateString4StaticTimeZone(lastTime);
            final  String timeStringTimeInMillis = JDTimeDate.getTimeDateString4StaticTimeZone(timeInMillis2);
            JDLogger.MsgW("Last Time:" + timeStringLastTime);
            JDLogger.MsgW("ESA Time:" + timeStringTimeInMillis);

            JDLogger.MsgW("Time flow consistency error !!!");
            wr.addEc(ec3, lastTime, 0, TIME_FLAG_STOPPED);
          }
        } else if (time != null) {
          if (!esaSyncLost) {
            JDLogger.MsgW("ESA time sync lost !!!");
            esaSyncLost = true;
          }

          if (dontProcessHWTime) {
            timeInMillis2 = time.getTimeInMillis();
            syncTimeState = TIME_FLAG_NO_SYNC;
          } else {
            timeInMillis2 = time.getTimeInMillis4HwTime(diff);
            syncTimeState = TIME_FLAG_DIAGCONC;
          }
          if (lastTime <= timeInMillis2) {
            if (syncTimeState == TIME_FLAG_NO_SYNC) {
              wr.addEc(ec3, timeInMillis2, 0, TIME_FLAG_NO_SYNC);
            } else if (syncTimeState == TIME_FLAG_DIAGCONC) {
              wr.addEc(ec3, timeInMillis2, 0, TIME_FLAG_DIAGCONC);
            }
            lastTime = timeInMillis2;
          } else {
            JDLogger.MsgW("Time flow consistency error !!!");
            final  String timeStringLastTime = JDTimeDate.getTimeString4StaticTimeZone(lastTime);
            final  String timeStringTimeInMillis = JDTimeDate.getTimeString4StaticTimeZone(timeInMillis2);
            JDLogger.MsgW("Last Time:" + timeStringLastTime);
            JDLogger.MsgW("Diag Conc Time:" + timeStringTimeInMillis);
            wr.addEc(ec3, lastTime, 0, TIME_FLAG_STOPPED);
          }
        } else {
          syncTimeState = TIME_FLAG_NO_SYNC;
          JDLogger.MsgW("Time sync lost !!!");
          timeInMillis2 = System.currentTimeMillis();
          if (lastTime <= timeInMillis2) {
            wr.addEc(ec3, timeInMillis2, 0, TIME_FLAG_NO_SYNC);
            lastTime = timeInMillis2;
          } else {
            JDLogger.MsgW("Time flow consistency error !!!");
            final  String timeStringLastTime = JDTimeDate.getTimeString4StaticTimeZone(lastTime);
            final  String timeStringTimeInMillis = JDTimeDate.getTimeString4StaticTimeZone(timeInMillis2);
            JDLogger.MsgW("Last Time:" + timeStringLastTime);
            JDLogger.MsgW("Current Time:" + timeStringTimeInMillis);
            wr.addEc(ec3, lastTime, 0, TIME_FLAG_STOPPED);
          }
        }
        // The EC counts as open even when its time was held at lastTime.
        inEc = true;
        if (lastEc > ec3) {
          JDLogger.MsgI("----> RESTART DETECTED ----------------------------------- lastEC:" + lastEc + " EC:" + ec3);
          wr.addRestart();
        }
        lastEc = ec3;
        break;
      // An unknown type throws AssertionError.
      default:
        JDLogger.MsgE("invalid time record type:" + timeType);
        throw new AssertionError();
    }
  }

  /**
   * Reflects only the last type 2 time record.
   */
  @Override
  public String getSyncTimeState() {
    switch (syncTimeState) {
      case TIME_FLAG_NO_SYNC:
        return SYNC_TIME_NO;
      case TIME_FLAG_DIAGCONC:
        return SYNC_TIME_CONCENTRATOR;
      case TIME_FLAG_ESA:
        return SYNC_TIME_ESA;
      case TIME_FLAG_STOPPED:
        return SYNC_TIME_STOPPED;
        
    }
    JDAssert.FAIL("unknown sync state");
    return "UNKNOWN";
  }

  /**
   * Before any time record this is the construction time, formatted in UTC.
   */
  @Override
  public String getLastTime() {
    return JDTimeDate.getTimeDateStringInUTC(lastTime);
  }

  @Override
  public long getLastEc() {
    return lastEc;
  }

  /**
   * State records are not supported, so there is never a state to report.
   */
  @Override
  public String getStateRecordState() {
    return "N/A";
  }

  @Override
  public int getLastReceivedCRC() {
    return lastReceivedCRC;
  }

  /**
   * The 16-bit length covers one discarded byte plus length-1 payload bytes. The payload is
   * consumed even when its size is wrong, so the next record stays aligned; a wrong size replaces
   * kinfo with a default-constructed object.
   */
  private void processKernelInfo(final JDBuff data, final JDCurrentTime time) {
    final int length = data.getUI_16_onCurrentPos();
    data.getUI_8_onCurrentPos();
    final JDBuff subBuffKI = data.getSubBuffCopyOnCurrentPos(length - 1);
    // only a 90 byte kernel info payload is accepted
    if (length - 1 != JDRBCKernelInfo.KI_LENGTH) {
      JDLogger.MsgW("Invalid Kernel Info size:" + length);
      kinfo = new JDRBCKernelInfo();
    } else {
      // Stamped with the receive time, which getKernelInfo uses to age it.
      kinfo = new JDRBCKernelInfo(subBuffKI, System.currentTimeMillis());
    }
  }

  /**
   * Info received at time t turns invalid on a call after t+10000 ms and stays invalid until a new
   * kernel-info record replaces it.
   */
  @Override
  public JDRBCKernelInfo getKernelInfo() {
    if (System.currentTimeMillis() - kinfo.getTimeInMillis() > KERNEL_INFO_VALID_INTERVAL) {
      JDLogger.MsgW("invalidating Kernel info");
      kinfo.setValid(false);
    }
    return kinfo;
  }

  /**
   * Skips a byte and a 16-bit field, then reads a 16-bit size and consumes that many bytes, so the
   * next record id is read at the right position.
   */
  private void processDMemblock(final JDBuff data, final JDCurrentTime time) {
    data.getUI_8_onCurrentPos();
    data.getUI_16_onCurrentPos();
    final int size = data.getUI_16_onCurrentPos();
    JDLogger.MsgI("DMEM block size: " + size);
    // the block content is skipped
    final JDBuff rawData = data.getSubBuffCopyOnCurrentPos(size);
  }

  /**
   * Constant name that identifies this processor variant.
   */
  public String getProcessorName() {
    return "RBC_CH_2";
  }

}
