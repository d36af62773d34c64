/*
 * Decodes a value as a key into the RBS map and renders it with the state of the RBS node it maps
 * to. The mapped id is kept in the owning group through addId2Group and removeIdFromGroup, so the
 * group records changes to it and decode reports them as CHANGED_REF_VALUE. decode must be called
 * before the getters, which only return what it stored.
 */
package lanlevan.group;

import java.util.Set;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFen;
import mirefen.JDMireFenMap;

import lanlevan.scn.JDRbsMap;

/**
 * This class is containing code for decoding and hiding this important objects properly from state record read from EVC: 
 * RBS
 *
 */
public class JDCustomValRbsDecoder extends JDCustomValDecoder {
    private JDRbsMap rbsMap;
    private JDRbcDiagCfg diagCfg;

    private boolean showMe = false;
    private String value;

    private long diagId = -1;
    /**
     * Id this decoder has currently added to idsGroup, or -1; each add is matched by one remove
     * when the mapping changes or the value 65535 arrives.
     */
    private long lastValidRBSDiagId = -1;

    private JDGroupOfDiagIdsBase idsGroup;

    public JDCustomValRbsDecoder(JDRbsMap rbsMap, JDRbcDiagCfg diagCfg, long diagId, JDGroupOfDiagIdsBase idsGroup) {
        super();
        this.rbsMap = rbsMap;
        this.diagCfg = diagCfg;
        this.diagId = diagId;
        this.idsGroup = idsGroup;
    }

    @Override
    public void decode(long longValue, Set<Long> changedIdsSet, JDMireFenMap stateRec) {
        // 65535 drops the reference; the item shows N/A on the call that drops it and is hidden
        // afterwards.
        if (longValue == 65535) {
            showMe = false;
            value = "N/A";
            if (lastValidRBSDiagId != -1) {
                idsGroup.removeIdFromGroup(lastValidRBSDiagId);
                lastValidRBSDiagId = -1;
                showMe = true;
            }
        } else {
            showMe = true;
        }

        if (longValue != 65535) {
            Long newRBSDiagId = rbsMap.getDiagId4AswId(longValue);
            if (newRBSDiagId != null) {
                // Membership changes only when the mapped id differs, so repeated decodes of the
                // same value keep its count at one.
                if (lastValidRBSDiagId != newRBSDiagId) {
                    if (lastValidRBSDiagId != -1) {
                        idsGroup.removeIdFromGroup(lastValidRBSDiagId);
                        lastValidRBSDiagId = -1;
                    }
                    lastValidRBSDiagId = newRBSDiagId;
                    idsGroup.addId2Group(lastValidRBSDiagId);
                }
                JDMireFen value4Id = stateRec.getValue4Id(newRBSDiagId);
                String value = value4Id.getValue();
                String rbsName = value4Id.getNode4value().getRoot().getName();
                String rbsType = value4Id.getNode4value().getRoot().getSubType();
                this.value = "" + longValue + " [RBS:" + rbsType + "::" + rbsName + " == " + value + "]";
            } else {
                // An unknown value keeps the previous reference and shows only this message.
                this.value = "unknown rbs for asw id:" + longValue;
            }
        }

        // check if changed

        this.changed = NO_CHANGE;
        // Reset then set: a change of the own id wins over a change of the referenced RBS id.
        if (changedIdsSet.contains(diagId)) {
            this.changed = CHANGED_VALUE;
        } else if ((lastValidRBSDiagId != -1) && (changedIdsSet.contains(lastValidRBSDiagId))) {
            this.changed = CHANGED_REF_VALUE;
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

    @Override
    public long getReferencedValue() {
        return lastValidRBSDiagId;
    }

}
