/*
 * Decodes a value as a key into the RBS map and renders it with the state of the mapped RBS node
 * and, for Track entries, its state_of_vehicle_behind_EOA subnode. While decoding it keeps those
 * referenced ids in the owning group through addId2Group and removeIdFromGroup, so the group's
 * idChanged records their changes and decode can report CHANGED_REF_VALUE. Each referenced id is
 * added once and removed once when replaced, matching the group's reference counts. decode must
 * run before getValueAsString, isVisible or getReferencedValue, which only return its results.
 */
package lanlevan.group;

import java.util.Set;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

import mirefen.JDMireFen;
import mirefen.JDMireFenMap;

import lanlevan.scn.JDRbsMap;

/**
 * This class is containing code for decoding and hiding this important objects properly from state record read from EVC: 
 * RBS
 *
 */
public class JDCustomValRbsAndEOADecoder extends JDCustomValDecoder {

    private JDRbsMap rbsMap;
    private JDRbcDiagCfg diagCfg;

    private boolean showMe = false;
    private String value;

    /**
     * diagId is the decoded object's own id; the two lastValid fields hold the ids this decoder
     * currently has added to idsGroup, with -1 meaning none.
     */
    private long diagId = -1;
    private long lastValidRBSDiagId = -1;
    private long lastValidRBSEOADiagId = -1;

    private JDGroupOfDiagIdsBase idsGroup;

    public JDCustomValRbsAndEOADecoder(JDRbsMap rbsMap, JDRbcDiagCfg diagCfg, long diagId, JDGroupOfDiagIdsBase idsGroup) {
        super();
        this.rbsMap = rbsMap;
        this.diagCfg = diagCfg;
        this.diagId = diagId;
        this.idsGroup = idsGroup;
    }

    @Override
    public void decode(long longValue, Set<Long> changedIdsSet, JDMireFenMap stateRec) {
        // The value 65535 releases both referenced ids; the item stays visible showing N/A on the
        // call that releases an RBS id and is hidden on later calls with the same value.
        if (longValue == 65535) {
            showMe = false;
            value = "N/A";
            if (lastValidRBSDiagId != -1) {
                idsGroup.removeIdFromGroup(lastValidRBSDiagId);
                lastValidRBSDiagId = -1;
                showMe = true;
            }
            if (lastValidRBSEOADiagId != -1) {
                idsGroup.removeIdFromGroup(lastValidRBSEOADiagId);
                lastValidRBSEOADiagId = -1;
            }
        } else {
            showMe = true;
        }

        if (longValue != 65535) {
            // A null lookup leaves any previous references in place and only reports the unknown
            // value.
            Long newRBSDiagId = rbsMap.getDiagId4AswId(longValue);
            if (newRBSDiagId != null) {
                // On a switch, e.g. from RBS id 100 to 200, 100 is removed, 200 added, and the old
                // EOA id replaced by the new node's EOA id if any; when the id is the same the
                // group is left alone so its count is not raised twice.
                if (lastValidRBSDiagId != newRBSDiagId) {
                    if (lastValidRBSDiagId != -1) {
                        idsGroup.removeIdFromGroup(lastValidRBSDiagId);
                        lastValidRBSDiagId = -1;
                    }
                    lastValidRBSDiagId = newRBSDiagId;
                    idsGroup.addId2Group(lastValidRBSDiagId);

                    if (lastValidRBSEOADiagId != -1) {
                        idsGroup.removeIdFromGroup(lastValidRBSEOADiagId);
                        lastValidRBSEOADiagId = -1;
                    }
                    String type = rbsMap.getRbsType4AswId(longValue);
                    // Only the types Track and TrackWithSignal get an EOA reference.
                    if (type.equals("Track") || type.equals("TrackWithSignal")) {

                        // The EOA node is searched from the root of the RBS node; if it is absent,
                        // lastValidRBSEOADiagId stays -1 and no EOA part is appended.
                        JDBeldeNorNode rbs = this.diagCfg.getMapping().getDiagNodesMap().get(newRBSDiagId);

                        JDBeldeNorNode eoa4RBS = rbs.getRoot().getSubnode4Name("state_of_vehicle_behind_EOA");
                        if (eoa4RBS != null) {
                            long id = eoa4RBS.getId();
                            lastValidRBSEOADiagId = id;
                            idsGroup.addId2Group(lastValidRBSEOADiagId);
                        }
                    }
                }

                // RBS
                JDMireFen value4Id = stateRec.getValue4Id(newRBSDiagId);
                String value = value4Id.getValue();
                String rbsName = value4Id.getNode4value().getRoot().getName();
                String rbsType = value4Id.getNode4value().getRoot().getSubType();
                // E.g. value 12 with subtype T, root name N and state S gives 12 [RBS:T::N == S].
                this.value = "" + longValue + " [RBS:" + rbsType + "::" + rbsName + " == " + value + "]";

                // EOA
                if (lastValidRBSEOADiagId != -1) {
                    JDMireFen value4IdEOA = stateRec.getValue4Id(lastValidRBSEOADiagId);
                    String valueEOA = value4IdEOA.getValue();
                    String rbsNameEOA = value4IdEOA.getNode4value().getRoot().getName();
                    String rbsTypeEOA = value4IdEOA.getNode4value().getRoot().getSubType();
                    this.value += "[EOA:" + rbsTypeEOA + "::" + rbsNameEOA + " == " + valueEOA + "]";
                }
            } else {
                this.value = "unknown rbs for asw id:" + longValue;
            }

        }

        // check if changed
        this.changed = NO_CHANGE;
        // The own id takes priority: CHANGED_VALUE if diagId changed, else CHANGED_REF_VALUE if
        // the RBS or EOA id changed, else NO_CHANGE; the reset is needed because the field
        // persists between calls.
        if (changedIdsSet.contains(diagId)) {
            this.changed = CHANGED_VALUE;
        } else if ((lastValidRBSDiagId != -1) && (changedIdsSet.contains(lastValidRBSDiagId))) {
            this.changed = CHANGED_REF_VALUE;
        } else if ((lastValidRBSEOADiagId != -1) && (changedIdsSet.contains(lastValidRBSEOADiagId))) {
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
        // Only the RBS id is exposed; the group's isChanged(long) checks it against the changed
        // set, so an EOA-only change is not reported there.
        return lastValidRBSDiagId;
    }

}
