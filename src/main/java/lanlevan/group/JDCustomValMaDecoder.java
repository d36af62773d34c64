package lanlevan.group;

import java.util.Set;

import mirefen.JDMireFenMap;

/**
 * This class is containing code for decoding and hiding this important objects properly from state record read from EVC 
 *
 */
public class JDCustomValMaDecoder extends JDCustomValDecoder {

    /**
     * Value text and visibility hold the result of the last decode call.
     */
    private String value;
    private boolean showMe;
    private long id;

    public JDCustomValMaDecoder(long id) {
        this.id = id;
    }

    @Override
    public void decode(long longValue, Set<Long> changedIdsSet, JDMireFenMap stateRec) {
        // 65535 hides the value, but a change of this id in the group always shows it.
        showMe = true;
        value = "" + longValue;
        if (longValue == 65535) {
            showMe = false;
        }

        if (changedIdsSet.contains(id)) {
            showMe = true;
        }

    }

    @Override
    public String getValueAsString() {
        return value;
    }

    @Override
    public boolean isVisible() {
        return showMe;
    }

}
