/*
 * Converts log text into byte buffers: getBuffFromLine takes the hex digits after a <DIAG> marker,
 * up to an optional -->DGB_TIME: marker; getBuffFromDiagLine takes a whole line of hex; and
 * parseTime feeds the text after a leading time marker to the shared JDCurrentTime. Each hex pair
 * becomes one byte, written at the buffer's current position after the buffer is cleared and its
 * tail is set to the byte count.
 */
package cyvazo;

import jazzdiagstream1.JDCurrentTime;

import jdbase.JDAssert;
import jdbase.JDBuff;
import jdbase.JDLogger;

public class JDProcessLogLine {
    public static final String HEADER = "<DIAG>";
    public static final String TIME_HEADER = "-->DGB_TIME:";

    /**
     * A line that itself starts with the time marker updates time first and, having no <DIAG>,
     * returns false. A line containing ~~OVER is rejected after the clear, which leaves the buffer
     * empty. Example: in '<DIAG>0A1B-->DGB_TIME:x', startIdx is 6 and length is cut to 10, giving
     * the two bytes 0x0A and 0x1B.
     */
    public static boolean getBuffFromLine(String logLine, JDBuff res,JDCurrentTime time) {
        parseTime(logLine, time);
        res.clear();
        int idx = logLine.indexOf(HEADER);
        if (logLine.contains("~~OVER")) {
            JDLogger.MsgW("overflow");
            return false;
        }
        if (idx != -1) {
            int startIdx = idx + HEADER.length();
            int length = logLine.length();
            // strip dgb time from tail
            int theaderOffset = logLine.indexOf(TIME_HEADER);
            if (theaderOffset != -1) {
                length = theaderOffset;
            }
            // The number of digits between the markers must be even, since each byte takes two
            // characters.
            JDAssert.REQUIRE(((length - startIdx) % 2) == 0, "!(str)"); // require even number of characters
            int buffl = ((length - startIdx) / 2);
            res.setTail(buffl);
            while (startIdx != length) {
                String oneB = logLine.substring(startIdx, startIdx+2);
                // A pair that is not hex is logged and stored as -1; the rest of the line is still
                // read.
                int bval = -1;
                try {
                    bval = Integer.parseInt(oneB, 16);
                } catch (Exception e) {
                    JDLogger.MsgE("invalid character in buffer!!");
                }
                res.setUI_8_onCurrentPos(bval);
                startIdx = startIdx+2;
            }
            return true;
        }
        return false;
    }
    /**
     * Unlike getBuffFromLine, this treats the whole line as hex with no marker and leaves time
     * untouched. The current position is reset at the end so reading starts at the first byte, and
     * it returns true even for an empty line.
     */
    public static boolean getBuffFromDiagLine(String logLine, JDBuff res,JDCurrentTime time) {
        res.clear();
            int startIdx = 0;
            int length = logLine.length();
            JDAssert.REQUIRE(((length - startIdx) % 2) == 0, "!(str)"); // require even number of characters
            int buffl = ((length - startIdx) / 2);
            res.setTail(buffl);
            while (startIdx != length) {
                String oneB = logLine.substring(startIdx, startIdx+2);
                int bval = -1;
                try {
                    bval = Integer.parseInt(oneB, 16);
                } catch (Exception e) {
                    JDLogger.MsgE("invalid character in buffer!!");
                }
                res.setUI_8_onCurrentPos(bval);
                startIdx = startIdx+2;
            }
        res.resetCurrentPosition();
        return true;
    }

    /**
     * Only a line that begins with the marker counts; a marker later in the line is ignored here.
     */
    public static void parseTime(String logLine,JDCurrentTime time) {
        if (logLine.startsWith(TIME_HEADER)) {
            String timeString = logLine.substring(TIME_HEADER.length());
            time.processTime(timeString);
        }
    }

    public static void main(String[] args) {
        JDCurrentTime time = new JDCurrentTime(0);
        String diagLine = "sdfdsfsdfsdf sdfsadfsdadf dsfsadfsd asdfgsdafsdf <DIAG>001DC574000017A4016B80C405D0001DC69800001795016B645805D0001DC7EC00002711016B645805D0001DC83C000017A4016B657405D0001DC9A400001795016B70F805D0001DCAF800002711016B70F805D0001DCB4800001795016B722005D0001DCC9C00002711016B722005D0001DCDBC00002711016B8F1805D0";
        JDBuff b  = new JDBuff(5000);
        getBuffFromLine(diagLine,b,time);
        System.out.println(diagLine);
        System.out.println(b.getDataAsHexString());
    }
}
