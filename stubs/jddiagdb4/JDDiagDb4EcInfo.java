// Replacement of the missing in-house library jddiagdb4: header of one EC record.
package jddiagdb4;

/**
 * The header of one EC record: the db EC (the record's number in the file, from 0), the system EC
 * given to addEc, time, time difference, time flag and record flag.
 */
public class JDDiagDb4EcInfo {
    private static final String[] TIME_FLAG_NAMES = {"NoSync", "ConcSync", "EsaTime", "TimeStopped"};

    final long ec;
    final long sysEc;
    final long timeInMillis;
    final long timeDiff;
    final int timeFlag;
    int recFlag;

    JDDiagDb4EcInfo(long ec, long sysEc, long timeInMillis, long timeDiff, int timeFlag, int recFlag) {
        this.ec = ec;
        this.sysEc = sysEc;
        this.timeInMillis = timeInMillis;
        this.timeDiff = timeDiff;
        this.timeFlag = timeFlag;
        this.recFlag = recFlag;
    }

    public long getEc() {
        return ec;
    }

    /**
     * The EC number of the system as given to addEc; -1 for a record opened by an overflow or
     * restart before any EC.
     */
    public long getSysEc() {
        return sysEc;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    /**
     * 0 normal, 1 overflow, 2 full state record, 3 restart (see JDDiagDb4.REC_FLAG_NAMES).
     */
    public int getRecFlag() {
        return recFlag;
    }

    public String getTimeFlagAsString() {
        return TIME_FLAG_NAMES[timeFlag];
    }

    public String getTimeDiffAsString() {
        return "TimeDiff:" + timeDiff;
    }
}
