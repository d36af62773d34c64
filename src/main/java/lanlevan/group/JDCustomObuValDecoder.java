package lanlevan.group;

import java.util.Set;

import mirefen.JDMireFenMap;

/**
 * Decoder for OBU values; it produces no text.
 * 
 */
public class JDCustomObuValDecoder extends JDCustomValDecoder {

    @Override
    public String getValueAsString() {
        return "";
    }

    @Override
    public void decode(long longValue, Set<Long> changedIdsSet, JDMireFenMap stateRec) {

    }

}
