// Replacement of the missing in-house library jddiagdb4: a named blob stored in a db.
package jddiagdb4;

import java.util.List;

/**
 * A named blob stored in a db; here, one configuration XML file each.
 */
public class JDDiagDb4Decoder {
    final int id;
    private final String name;
    private final byte[] data;

    public JDDiagDb4Decoder(int id, String name, byte[] data) {
        this.id = id;
        this.name = name;
        this.data = data;
    }

    /**
     * The first entry of list with this name, or null.
     */
    public static JDDiagDb4Decoder getDecoderByName(List<JDDiagDb4Decoder> list, String name) {
        for (JDDiagDb4Decoder d : list) {
            if (d.name.equals(name)) {
                return d;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }
}
