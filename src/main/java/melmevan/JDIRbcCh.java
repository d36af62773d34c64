/*
 * Extends the channel data processor with getters for counters, last received values and state
 * texts, plus setCreateNewDb.
 */
package melmevan;

import jazzdiagstream1.JDIChannellDataProcessor;

public interface JDIRbcCh extends JDIChannellDataProcessor{
    int getEcsInDb();
    long getLastEc();
    String getLastTime();
    int getOvfCounter();
    int getReceivedOvf();
    String getSyncTimeState();
    void setCreateNewDb();
    int getLastReceivedCRC();
    String getStateRecordState();
}
