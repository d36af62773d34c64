/*
 * Holds one diagnostic node's current raw number together with a validity flag, and renders that
 * number as display text. setValue stores the number and marks it valid, while invalidate only
 * clears the flag and leaves the number in place. getValue then formats the number according to
 * the node's type. For FSA, enum and sync-event types it looks up names through the shared
 * JDRbcDiagCfg.
 */
package mirefen;

import enumlist.JDRbcEnum;
import enumlist.JDRbcEnumValue;

import rentadex.JDFsa;

import java.util.List;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

public class JDMireFen {

    private final JDBeldeNorNode node4value;
    private long value;
    /**
     * Starts false, so a newly built object reports "invalid" from getValue until setValue is
     * called.
     */
    private boolean valid;
    private final JDRbcDiagCfg diagCfg;

    public JDMireFen(JDBeldeNorNode node4value, JDRbcDiagCfg diagCfg) {
        this.node4value = node4value;
        this.diagCfg = diagCfg;
    }

    /**
     * Joins type and subtype with "::" only when a subtype exists; otherwise the bare type is
     * returned.
     */
    public String getType() {
        JDBeldeNorNode dec = this.node4value;
        String res = dec.getType();
        if (dec.getSubType() != null) {
            res = res + "::" + dec.getSubType();
        }
        return res;
        
    }

    public String getName() {
        
        return this.node4value.getName();
    }

    public JDBeldeNorNode getNode4value() {
        return node4value;
    }

    /**
     * The raw number is shown only while valid, and the node's type string chooses how it is
     * rendered.
     */
    public String getValue() {
        if (this.valid == false) {
            return "invalid";
        }
        
        long val = this.value;
        JDBeldeNorNode dec = this.node4value;
        if (dec.getType().equals("FSA")) {
            // For FSA nodes the subtype names the FSA, and the stored number is used as a
            // transition id within it.
            JDFsa fsa = this.diagCfg.getRentaDex().getFsa4Name(dec.getSubType());
            JDFsa.JDFsaTransition trans = fsa.getTransition4Id(val);
            return trans.toString();
        }
        if (dec.getType().equals("DiagEnum")) {
            JDRbcEnum rbcEnum = this.diagCfg.getEnumList().getEnum4TypeName(dec.getSubType());
            if (rbcEnum != null) {
                List<JDRbcEnumValue> evals = rbcEnum.getVals();
                // Linear search by id. For example, a value of 3 matching an entry named Off gives
                // "Off [3]", and no match gives "InvalidValue:3".
                for (JDRbcEnumValue eval : evals) {
                    if (eval.getId() == val) {
                        return eval.getName() + " [" + val + "]";
                    }
                }
                return "InvalidValue:" + val;
            } else {
                    // invalid cfg file
                return "" + val;
            }
        }
        if (dec.getType().equals("RJLayerManager")) {
            return "Run";
        }
        if (dec.getType().equals("RJStaticSyncEvent")) {

            long idFsa = dec.getIdFsa();
            JDBeldeNorNode decFsa = this.diagCfg.getMapping().getDiagNodesMap().get(idFsa);
            // A value of 0 reads as Set and any other value as Processing, both naming the node
            // found under this node's FSA id in the mapping.
            if (val == 0) {
                return "Set [" + decFsa.getName() + "]";
            } else {
                return "Processing [" + decFsa.getName() + "]";
            }

        }
        // Any other type falls back to the plain decimal number.
        return "" + val;
    }

    public void setValue(long value) {
        this.valid = true;
        this.value = value;
    }

    public long getValueAsLong() {
        return value;
    }

    public long getObjId() {
        return this.node4value.getId();
    }

    public void invalidate() {
        this.valid = false;
    }

    public boolean isValid() {
        return valid;
    }

}
