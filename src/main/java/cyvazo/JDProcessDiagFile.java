/*
 * Reads a text file in which each line is a hex dump, turns every line into a byte buffer and
 * feeds it to a channel data processor, closing the processor once the file ends. main sets up
 * stdout logging, checks a fixed configuration file, builds a JDRbcChProcessor wrapped by a
 * JDRbcDiagProtocol and runs the file through it; a failed configuration check ends the program
 * with status 1.
 */
package cyvazo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import jazzdiagstream1.JDCurrentTime;
import jazzdiagstream1.JDIChannellDataProcessor;

import jdbase.JDBuff;
import jdbase.JDLogWriterStdOut;
import jdbase.JDLogger;

import beldenor.JDRbcDiagCfg;

import rbcdiagprotocol.JDRbcDiagProtocol;

import melmevan.JDRbcChProcessor;

public class JDProcessDiagFile {

    /**
     * One buffer and one time object are reused for every line, so the processor must use the
     * buffer's contents before the next line overwrites them; time stays at 0 because
     * getBuffFromDiagLine never parses a time.
     */
    public static void processLogFile(String logfile, JDIChannellDataProcessor rbcProcs) throws Exception {
        JDBuff b = new JDBuff(5000);
        JDCurrentTime time = new JDCurrentTime(0);
        FileInputStream fstream = new FileInputStream(logfile);
        try (BufferedReader br = new BufferedReader(new InputStreamReader(fstream))) {
            String strLine;
            int counter=0;
            while ((strLine = br.readLine()) != null)   {
                counter++;
                if (JDProcessLogLine.getBuffFromDiagLine(strLine,b,time)) {
                    rbcProcs.process(0,0,b,time);
                }
            }
        }
        // close runs only after the whole file was read; if reading or processing throws, close is
        // skipped and the exception goes to the caller.
        rbcProcs.close();
    }

    public static void main(String[] args) {
        JDLogger.addLogDev(new JDLogWriterStdOut());
        JDLogger.setAll(true);
        String logFile = "Diagnostic.log";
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
        JDRbcDiagProtocol prot = new JDRbcDiagProtocol(rbcChProcs);
        try {
            processLogFile(logFile,prot);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
