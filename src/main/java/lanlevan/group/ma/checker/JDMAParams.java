/*
 * Snapshot of one MA, read from a state record so that scenario checks can compare plain values
 * instead of querying the record again. initialize must run before any getter. It stores the three
 * sources, reads the traj type, localization and ICV values by their diag ids, and asks
 * JDActionOnChangeShowAndCheckMaCommon for the RBS count and for the id, type and state of RBS 0
 * and 1. The scalar fields are cached, so later changes to the record are not seen until
 * initialize runs again. getMa and getStateRec return the stored references themselves.
 */
package lanlevan.group.ma.checker;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFen;
import mirefen.JDMireFenMap;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMaCommon;
import lanlevan.group.ma.JDGroupOfDiagIdsMA2;

public class JDMAParams {
    long maTypeVal;
    long localizedRbsId;   //integer: 65535 == Unknown
    long icvRBSId;   //integer: 65535 == Unknown
    int rbsCountInMa;
    /**
     * The rbs0 fields describe the RBS at index 0 and the rbs1 fields the RBS at index 1. Any
     * other index must be fetched through JDActionOnChangeShowAndCheckMaCommon, using getMa and
     * getStateRec.
     */
    long rbs0Id;
    String rbs0Type;
    long rbs0State;
    /**
     * A second type value for RBS 0, read by getRbsType4Hov; the HOV scenarios compare it with
     * RbsXacc or RbsXhov.
     */
    String rbs0Type4Hov;
    String rbsPosition0;
    long rbs1Id;
    String rbs1Type;
    long rbs1State;

    JDGroupOfDiagIdsMA2 ma;
    JDMireFenMap stateRec;
    JDRbcDiagCfg diagCfg;

    /**
     * Every getValue4Id result is dereferenced without a null check, so stateRec must hold a value
     * for each of the three diag ids taken from ma.
     */
    public void initialize(JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg) {
        this.ma = ma;
        this.stateRec = stateRec;
        this.diagCfg = diagCfg;
        JDMireFen value4Id = stateRec.getValue4Id(ma.getMaTrajTypeDiagId());
        maTypeVal = value4Id.getValueAsLong();
        JDMireFen value4IdLoc = stateRec.getValue4Id(ma.getLocalizationInRbsDiagId());
        localizedRbsId = value4IdLoc.getValueAsLong();
        long icvDiagId = ma.getIcvDiagId();
        JDMireFen icvDiagVal = stateRec.getValue4Id(icvDiagId);
        icvRBSId = icvDiagVal.getValueAsLong();
        // Indexes 0 and 1 are read whatever rbsCountInMa is. Checks should therefore also test the
        // count, or an id of 65535 (which the scenario loops treat as the end of the MA), before
        // relying on the rbs1 values.
        rbsCountInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsCountInMa(ma, stateRec);
        rbs0Id = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(0, ma, stateRec);
        rbs0Type = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(0, ma, stateRec);
        rbs0State = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(0, ma, stateRec);
        rbs0Type4Hov = JDActionOnChangeShowAndCheckMaCommon.getRbsType4Hov(0, ma, stateRec);
        rbsPosition0 = JDActionOnChangeShowAndCheckMaCommon.getRbsPosition(0, ma, stateRec);
        rbs1Id = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(1, ma, stateRec);
        rbs1Type = JDActionOnChangeShowAndCheckMaCommon.getRbsTypeInMa(1, ma, stateRec);
        rbs1State = JDActionOnChangeShowAndCheckMaCommon.getRbsStateInMa(1, ma, stateRec);
    }

    public long getMaTypeVal() {
        return maTypeVal;
    }

    public long getLocalizedRbsId() {
        return localizedRbsId;
    }

    public long getIcvRBSId() {
        return icvRBSId;
    }

    public int getRbsCountInMa() {
        return rbsCountInMa;
    }

    public String getRbs0Type() {
        return rbs0Type;
    }

    public long getRbs0State() {
        return rbs0State;
    }

    public String getRbs0Type4Hov() {
        return rbs0Type4Hov;
    }

    public String getRbsPosition0() {
        return rbsPosition0;
    }

    public String getRbs1Type() {
        return rbs1Type;
    }

    public long getRbs1State() {
        return rbs1State;
    }

    public JDGroupOfDiagIdsMA2 getMa() {
        return ma;
    }

    public JDMireFenMap getStateRec() {
        return stateRec;
    }

    public JDRbcDiagCfg getDiagCfg() {
        return diagCfg;
    }

    public long getRbs0Id() {
        return rbs0Id;
    }

    public long getRbs1Id() {
        return rbs1Id;
    }

    /**
     * Lists only the cached scalar values and leaves out ma, stateRec and diagCfg.
     */
    @Override
    public String toString() {
        return "JDMAParams{" +
                "maTypeVal=" + maTypeVal +
                ", localizedRbsId=" + localizedRbsId +
                ", icvRBSId=" + icvRBSId +
                ", rbsCountInMa=" + rbsCountInMa +
                ", rbs0Id=" + rbs0Id +
                ", rbs0Type=" + rbs0Type +
                ", rbs0State=" + rbs0State +
                ", rbs0Type4Hov=" + rbs0Type4Hov +
                ", rbsPosition0=" + rbsPosition0 +
                ", rbs1Id=" + rbs1Id +
                ", rbs1Type=" + rbs1Type +
                ", rbs1State=" + rbs1State +
                '}';
    }
}
