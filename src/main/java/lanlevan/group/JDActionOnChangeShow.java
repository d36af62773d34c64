/*
 * Builds an HTML bulleted list of a group's object values and logs it as one white event titled
 * with the group name. In full mode it walks the group's static id list and marks each id found in
 * changedIds; in only-changed mode it walks changedIds alone. Each item is rendered by
 * getItemValueAsString, which hands the id to the group's custom decoder when one exists, so a
 * decoder can hide the item or supply its own text. initialize does nothing, so no setup is needed
 * before action.
 */
package lanlevan.group;

import java.awt.Color;
import java.util.List;
import java.util.Set;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFen;
import mirefen.JDMireFenMap;

import lanlevan.JDFindStateRecReport;
import lanlevan.JDStateRecSettings;

/**
 * Action executed when the object of interest has changed
 * 
 */
public class JDActionOnChangeShow extends JDActionOnChange {

    /**
     * The no-arg constructor leaves this false, so an instance created through the XML element
     * mapping lists the whole group.
     */
    private boolean showOnlyChanged;

    public JDActionOnChangeShow() {

    }

    public JDActionOnChangeShow(boolean showOnlyChanged) {
        super();
        this.showOnlyChanged = showOnlyChanged;
    }

    @Override
    public void initialize(JDFindStateRecReport log, JDStateRecSettings settings) {

    }

    @Override
    public boolean action(JDRbcDiagCfg diagCfg, long ec, long time, JDMireFenMap stateRec, JDGroupOfDiagIdsBase idGroup, Set<Long> changedIds,
            JDFindStateRecReport log) {
        String title = idGroup.getGroupName();
        String str = "<ul>";
        // Full mode keeps the static list's order and linearly searches changedIds to colour each
        // item; ids that decoders added to the group (see getIdsInGroupAll) are not part of this
        // list.
        if (!this.showOnlyChanged) {
            List<Long> ids = idGroup.getIdsInGroupStatic();
            for (long id : ids) {
                boolean changed = false;
                for (long changedid : changedIds) {
                    if (changedid == id) {
                        changed = true;
                        break;
                    }
                }
                String val = getItemValueAsString(idGroup, stateRec, id, changed);
                str += val;
            }
        } else {
            // Order follows the iteration order of changedIds, and every id in it is listed
            // whether or not it is in the static list.
            for (Long id : changedIds) {
                String val = getItemValueAsString(idGroup, stateRec, id, true);
                str += val;
            }
        }
        str += "</ul>";

        // addEventContentEnd follows straight away, so each call produces one complete event; the
        // result is always true.
        log.addEventWithContentAndColor(ec, time, title, str, Color.WHITE);
        log.addEventContentEnd();
        return true;
    }

    /**
     * 
     * @return flag informujący czy pokazywać jedynie wartości uległe zmianie
     * 
     * 
     */
    public boolean isShowOnlyChanged() {
        return showOnlyChanged;
    }

    /**
     * by pokazywać jedynie wartości uległe zmianie
     * 
     * @param flag
     */
    public void setShowOnlyChanged(boolean flag) {
        this.showOnlyChanged = flag;
    }

    /**
     * 
     * @param idGroup
     * @param stateRec
     * @param id
     * @param changed
     * @return wartość obiektu zapisana w postaci stringa
     */
    private static String getItemValueAsString(JDGroupOfDiagIdsBase idGroup, JDMireFenMap stateRec, Long id, boolean changed) {
        // decode must run before getValueAsString and isVisible, which report what it stored; it
        // receives the group's own changed set, not the changedIds argument, and RBS decoders may
        // add or remove group ids while decoding. An invisible item yields an empty string and
        // drops out of the list.
        JDCustomValDecoder customDecoder = idGroup.getCustomDecoder4Id(id);

        if (customDecoder != null) {
            JDMireFen value4Id = stateRec.getValue4Id(id);
            customDecoder.decode(value4Id.getValueAsLong(), idGroup.getChangedIdsSet(), stateRec);
            String stringValue = customDecoder.getValueAsString();
            if (customDecoder.isVisible()) {
                if (changed) {

                    return ("<li><u><b>" + value4Id.getNode4value().getFullPath() + "[id:" + id + "]</b></u><span style='color:red'"
                            + "> ==  " + stringValue + "</span></li>");
                } else {
                    return ("<li><u><b>" + value4Id.getNode4value().getFullPath() + "[id:" + id + "]</b></u><span style='color:green'"
                            + "> ==  " + stringValue + "</span></li>");
                }
            } else {
                return "";
            }
        }

        // Without a decoder the map's string value is shown; for id 7 the item reads path[id:7] ==
        // value, red if changed, green otherwise.
        JDMireFen value4Id = stateRec.getValue4Id(id);
        if (changed) {
            return ("<li><u><b>" + value4Id.getNode4value().getFullPath() + "[id:" + id + "]</b></u><span style='color:red'" + "> ==  "
                    + value4Id.getValue() + "</span></li>");
        } else {
            return ("<li><u><b>" + value4Id.getNode4value().getFullPath() + "[id:" + id + "]</b></u><span style='color:green'" + "> ==  "
                    + value4Id.getValue() + "</span></li>");
        }

    }

};
