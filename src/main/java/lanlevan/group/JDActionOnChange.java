package lanlevan.group;

import java.util.Set;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFenMap;

import lanlevan.JDFindStateRecReport;
import lanlevan.JDStateRecSettings;

/**
 * action which should executed when a value of an object in group has changed
 * 
 */
public abstract class JDActionOnChange {

    /**
     * action which should executed when a value of an object in group has changed
     * 
     * @param diagCfg
     * @param ec
     * @param time - time of event
     * @param stateRec
     * @param idGroup - group that was changed
     * @param changedIds - ids of objects whose values were changed
     * @param log
     * 
     * @return result of the action
     */
    public abstract boolean action(JDRbcDiagCfg diagCfg, long ec, long time, JDMireFenMap stateRec, JDGroupOfDiagIdsBase idGroup, Set<Long> changedIds,
            JDFindStateRecReport log);

    /**
     * assigns the group; does nothing by default
     * 
     * @param diagIdGroup 
     * 
     */
    public void setIdGroup(JDGroupOfDiagIdsBase diagIdGroup) {

    }

    /**
     * 
     * @param log
     * @param settings
     */
    public abstract void initialize(JDFindStateRecReport log, JDStateRecSettings settings);
};
