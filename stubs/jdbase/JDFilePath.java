// Replacement of the missing in-house library jdbase: file path helpers.
package jdbase;

import java.io.File;

public class JDFilePath {

    /**
     * Joins a directory and a file name with the file separator ("dir" + "a.txt" gives
     * "dir/a.txt"); no separator is added when dir already ends with one. A null or empty dir
     * gives the file name alone.
     */
    public static String getPathToFile(String dir, String fileName) {
        if (dir == null || dir.isEmpty()) {
            return fileName;
        }
        if (dir.endsWith("/") || dir.endsWith("\\")) {
            return dir + fileName;
        }
        return dir + File.separator + fileName;
    }

    /**
     * The directory part of a path, without the trailing separator ("a/b/c.rbc" gives "a/b",
     * "/c.rbc" gives "/"). A path with no separator gives "", and null gives null.
     */
    public static String getPathToDirWithoutFile(String fullPath) {
        if (fullPath == null) {
            return null;
        }
        int idx = Math.max(fullPath.lastIndexOf('/'), fullPath.lastIndexOf('\\'));
        if (idx < 0) {
            return "";
        }
        if (idx == 0) {
            return fullPath.substring(0, 1);
        }
        return fullPath.substring(0, idx);
    }
}
