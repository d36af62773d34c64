package testsupport;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4EcData;
import jddiagdb4.JDDiagDb4Item;
import jddiagdb4.JDDiagDb4SeqData;
import jddiagdb4.JDIDiagDb4Read;

/**
 * Reads back the databases the conversion jobs write, through the jddiagdb4 reader.
 */
public final class DiagDb {

    /** The .rbc files of dir, sorted by name. */
    public static List<Path> files(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted by path, so get(0) is the first file by name.
            return s.filter(p -> p.toString().endsWith(".rbc")).sorted().collect(Collectors.toList());
        }
    }

    /** Every EC of the db file, in order. */
    public static List<JDDiagDb4EcData> read(Path file) throws Exception {
        JDDiagDb4 db = new JDDiagDb4();
        // openDb reports failure with false, so it is turned into an exception here.
        if (!db.openDb(file.toString())) {
            throw new IOException("not a db: " + file);
        }
        JDIDiagDb4Read r = db.getReader();
        JDDiagDb4SeqData sd = new JDDiagDb4SeqData(Integer.MAX_VALUE);
        // Reads from the first EC to the last, which is the whole file.
        r.getSeqData4Interval(r.getFirstEc(), r.getLastEc(), sd);
        return sd.getData();
    }

    /**
     * An EC as "sysEc flag: items", an item as objId=value, "ev" before an event or layer (kind 1),
     * "/HEX" after a payload, e.g. "2 OVERFLOW: 519=0/0102 ev16=1".
     */
    public static String ec(JDDiagDb4EcData e) {
        // The record flag is the index into REC_FLAG_NAMES.
        StringBuilder sb = new StringBuilder(e.getECInfo().getSysEc() + " " + JDDiagDb4.REC_FLAG_NAMES[e.getRecFlag()] + ":");
        for (JDDiagDb4Item it : e.getData()) {
            sb.append(it.getKind() == 1 ? " ev" : " ").append(it.getObjId()).append('=').append(it.getValue());
            // An item with no payload gets no '/'. An empty payload gives a '/' with nothing after
            // it.
            if (it.getData() != null) {
                sb.append('/');
                for (byte b : it.getData()) {
                    // %02X prints a negative byte as its unsigned value, so (byte) -1 becomes
                    // "FF".
                    sb.append(String.format("%02X", b));
                }
            }
        }
        return sb.toString();
    }

    /** All ECs of the db file, one ec(...) string each. */
    public static List<String> ecs(Path file) throws Exception {
        return read(file).stream().map(DiagDb::ec).collect(Collectors.toList());
    }
}
