/*
 * Runs one log conversion on its own thread. After a five second sleep, run builds the channel
 * processor that DIAG_VERSION selects, using outDir and the config tree, and wraps it in a
 * JDRbcDiagProtocol that JDProcessDiagFile.processLogFile feeds the log through. The running flag
 * is set when run starts and cleared when it ends, even after an exception, so another thread can
 * poll isRunning.
 */
package calvizo;

import jazzdiagstream1.JDIChannellDataProcessor;

import jdbase.JDLogger;

import beldenor.JDRbcDiagCfg;

import rbcdiagprotocol.JDRbcDiagProtocol;

import cyvazo.JDProcessDiagFile;

import melmevan.JDRbcChProcessor;
import melmevan.JDRbcChProcessor2;
import melmevan.JDRbcChProcessor3;

public class RbcContThr extends Thread {
    /**
     * Selects which processor the switch builds; with the value 3, JDRbcChProcessor3 is used.
     */
    private static int DIAG_VERSION = 3;

    private JDRbcDiagCfg rbCfgTree;
    private String logFile;
    private String outDir;
    /**
     * Volatile so that a thread polling isRunning sees the writes made inside run.
     */
    volatile boolean running;
    
    public RbcContThr(JDRbcDiagCfg rbCfgTree,String logFile,String outDir){
        this.rbCfgTree=rbCfgTree;
        this.logFile=logFile;
        this.outDir=outDir;
        
    }

    public void run() {
        running=true;
        JDLogger.MsgI("conversion running...");
        try {
            sleep(5000);
            JDIChannellDataProcessor rbcChProcs = null;

            switch (DIAG_VERSION) {
                case 1: {
                    rbcChProcs = new JDRbcChProcessor(outDir, 10000000, 100, rbCfgTree);
                    break;
                }
                case 2: {
                    rbcChProcs = new JDRbcChProcessor2(outDir, 10000000, 100, rbCfgTree);
                    break;
                }
                case 3: {
                    rbcChProcs = new JDRbcChProcessor3(outDir, 10000000, 100, rbCfgTree);
                    break;
                }
            }
            JDRbcDiagProtocol prot = new JDRbcDiagProtocol(rbcChProcs);
            JDProcessDiagFile.processLogFile(logFile, prot);
        } catch (Exception ex) {
            // Any exception ends the conversion with only its message logged; the lines after the
            // catch still run, so running is still cleared.
            JDLogger.MsgE("Exception");
            JDLogger.MsgE(ex.getMessage());
        }
        JDLogger.MsgI("done");
        running=false;
    }
    
    public boolean isRunning(){
        return running;
    }

}
