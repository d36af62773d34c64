package cyvazo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import jazzdiagstream1.JDCurrentTime;

import jdbase.JDBuff;
import jdbase.JDLogWriterStdOut;
import jdbase.JDLogger;

import beldenor.JDRbcDiagCfg;

import melmevan.JDRbcChProcessor;

public class JDProcessLogFile {

    /**
     * Reads a text log in which DGB_TIME markers may be joined onto data lines. Each marker is
     * split off so parseTime sees it at the start of a line.
     */
    public static void processLogFile(String logfile, JDRbcChProcessor rbcProcs) throws Exception {
        JDBuff b = new JDBuff(5000);
        JDCurrentTime time = new JDCurrentTime(0);
        FileInputStream fstream = new FileInputStream(logfile);
        try (BufferedReader br = new BufferedReader(new InputStreamReader(fstream))) {
            String strLine;
            while ((strLine = br.readLine()) != null)   {
                int dgbTimeIdx = strLine.indexOf(JDProcessLogLine.TIME_HEADER);
                // A marker at the start of a line is a time line of its own, parsed below.
                if (dgbTimeIdx > 0) {
                    String nextLine = br.readLine();
                    // An empty next line (or the end of the file) means the data line was complete.
                    if (nextLine == null || nextLine.isEmpty()) {
                        if (JDProcessLogLine.getBuffFromLine(strLine,b,time)) {
                            rbcProcs.process(0,0,b,time);
                        }
                        // The tail from the marker onward is parsed again so that parseTime, which
                        // only matches at the start, picks up the time.
                        strLine = strLine.substring(dgbTimeIdx,strLine.length());
                        if (JDProcessLogLine.getBuffFromLine(strLine,b,time)) {
                            rbcProcs.process(0,0,b,time);
                        }
                        strLine = "";
                    } else {
                        // Otherwise the marker broke the data line: its time is taken and the text
                        // before it is joined to the next line.
                        JDProcessLogLine.parseTime(strLine.substring(dgbTimeIdx), time);
                        strLine = strLine.substring(0,dgbTimeIdx) + nextLine;
                    }
                }
                if (JDProcessLogLine.getBuffFromLine(strLine,b,time)) {
                    rbcProcs.process(0,0,b,time);
                }
            }
        }
        // Closes the processor as well, so it is used for one file only.
        rbcProcs.close();
    }

    public static void main(String[] args) {
        JDLogger.addLogDev(new JDLogWriterStdOut());
        JDLogger.setAll(true);
        String logFile = "log_RBC-CORE_2015_6_10__9_13_22.txt";
        String cfgFile = "rbcdiagmain.xml";
        String cfgDir = "./";
        JDRbcDiagCfg rbcfg = new JDRbcDiagCfg(cfgDir,cfgFile);
        try {
            rbcfg.checkCfg();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            System.exit(1);
        }
        JDRbcChProcessor rbcChProcs = new JDRbcChProcessor("./", 10000000, 100, rbcfg);
        try {
            processLogFile(logFile,rbcChProcs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
