// Replacement of the missing in-house library jdbase: whole-file writing.
package jdbase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class JDFile {

    /**
     * Writes data as the whole content of the file (created or replaced). An I/O failure is
     * logged as an error and gives false.
     */
    public static boolean writeFile(String path, byte[] data) {
        try {
            Files.write(Paths.get(path), data);
            return true;
        } catch (IOException e) {
            JDLogger.MsgE("writing file " + path + " failed: " + e.getMessage());
            return false;
        }
    }
}
