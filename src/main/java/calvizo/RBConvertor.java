package calvizo;

import java.io.File;
import java.util.Arrays;

import beldenor.JDRbcDiagCfg;

import mellavel.MellaVel;

/**
 * Converts each log of the settings' rbcDiagDataDir into a database in rbcOutDataDir, one
 * RbcContThr after the other, with the rbcdiagmain.xml of rbcDescDir.
 */
public class RBConvertor {

    /**
     * @param args the MellaVel settings file
     */
    public static void main(String[] args) throws InterruptedException {
        MellaVel settings = MellaVel.loadObjectTree(args[0]);
        JDRbcDiagCfg cfg = new JDRbcDiagCfg(settings.getRbcDescDir(), "rbcdiagmain.xml");
        File[] logs = new File(settings.getRbcDiagDataDir()).listFiles(File::isFile);
        Arrays.sort(logs);
        for (File log : logs) {
            RbcContThr thr = new RbcContThr(cfg, log.getPath(), settings.getRbcOutDataDir());
            thr.start();
            thr.join();
        }
    }
    
}
