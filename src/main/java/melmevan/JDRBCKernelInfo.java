/*
 * Holds one 90-byte `JDBuff` with a validity flag and a timestamp. The default constructor leaves
 * a zero-time, invalid instance. The buffer constructors mark the instance valid and take either
 * the current time or a given time.
 */
package melmevan;

import jdbase.JDBuff;

/**
 * Данные KernelInfo РБЦ (90 байт)
 *
 */
public class JDRBCKernelInfo {

    /**
     * KI_LENGTH is three times `JDKernelInfoDecoder.KERNEL_INFO_SIZE`.
     */
    public static final int KI_LENGTH = 90;
    private JDBuff data;
    private boolean valid = false;
    private long timeInMillis;

    public JDRBCKernelInfo() {
        data = new JDBuff(KI_LENGTH);
        data.setTail(KI_LENGTH);
    }

    public JDRBCKernelInfo(JDBuff data) {
        this.data = data;
        timeInMillis = System.currentTimeMillis();
        valid = true;
    }

    public JDRBCKernelInfo(JDBuff data, long timeInMillis) {
        this.data = data;
        this.timeInMillis = timeInMillis;
        valid = true;
    }

    /**
     * @return the data
     */
    public JDBuff getData() {
        return data;
    }

    /**
     * @return the valid
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * @param valid the valid to set
     */
    public void setValid(boolean valid) {
        // Invalidating swaps in a new empty buffer rather than clearing the old one, so a buffer
        // already returned by `getData` keeps its old contents.
        if (!valid) {
            data = new JDBuff(KI_LENGTH);
            data.setTail(KI_LENGTH);
        }
        this.valid = valid;
    }

    /**
     * @return the timeInMillis
     */
    public long getTimeInMillis() {
        return timeInMillis;
    }

}
