/*
 * Batch generator for MA scenario files. It walks the subdirectories of a fixed input directory,
 * takes the part after the single underscore in each name as the RBC name, and loads that
 * directory's diagScenario/Rbs_Types.xml as a scenario. Each scenario gets 60 MA group and action
 * pairs and is saved as <rbcName>.xml in a fixed output directory.
 */
package drametro.gen;

import java.io.File;

import jdbase.JDFilePath;

import lanlevan.group.JDStateRecScenarioIdGroupAction;
import lanlevan.group.ma.JDActionOnChangeShowAndCheckMa3;
import lanlevan.group.ma.JDGroupOfDiagIdsMA2;
import lanlevan.scn.JDStateRecScenario;

/**
 * Program for generate MA scanario
 */
public class JDDrameTroGen {
    private static final String rbcPrefixes[] = { "BC" };
    public static void main(String[] args) {
        String dir = "/home/devuser/aaa/MA_scn/diag_dir";

        String outputDirName = "/home/devuser/aaa/MA_scn/drametro";
        File outputDir = new File(outputDirName);
        // mkdir creates only the last directory level, so its parent must already exist.
        if (!outputDir.exists()) {
            outputDir.mkdir();
        }

        File f = new File(dir);
        if (f.isDirectory()) {
            File[] listFiles = f.listFiles();
            for (File listFile : listFiles) {
                if (listFile.isDirectory()) {
                    String name = listFile.getName();
                    // Example: "diag_BC1" splits into two parts and gives RBC name "BC1"; names
                    // with no underscore or with several, like "a_b_c", are skipped.
                    String[] split = name.split("_");
                    if (split.length == 2) {
                        String rbcName = split[1];
                        System.out.println("rbc_name:"+rbcName);
                            String rbsDescFile = listFile.getAbsolutePath() + "/diagScenario/Rbs_Types.xml";
                            System.out.println("scnFile = "+rbsDescFile);
                            generateDrameTro(outputDir, rbcName, rbsDescFile);
                    }
                }
            }
        }
    }

    private static void generateDrameTro(File outputDir, String rbcName, String rbsDescFile) {
        JDStateRecScenario scn = JDStateRecScenario.loadObjectTree(rbsDescFile);
        scn.setShowOBUMsgs(true);
        // Group indices run 0 through 59, each pairing a JDGroupOfDiagIdsMA2 for this RBC and
        // index with an action built with false.
        for (int i = 0; i < 60; i++) {
            JDStateRecScenarioIdGroupAction groupAndAction = new JDStateRecScenarioIdGroupAction(new JDGroupOfDiagIdsMA2(rbcName, i), new JDActionOnChangeShowAndCheckMa3(false));
            scn.getGroups().add(groupAndAction);
        }

        String outFile = rbcName + ".xml";
        JDStateRecScenario.saveObjectTree(scn, JDFilePath.getPathToFile(outputDir.getAbsolutePath(), outFile));
    }
}
