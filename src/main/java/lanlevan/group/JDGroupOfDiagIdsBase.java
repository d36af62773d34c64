package lanlevan.group;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jdbase.JDAssert;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFenMap;

import lanlevan.scn.JDRbsMap;

/**
 * base class for group of id(objects) in XSD and should be implemented in some another classes 
 * -if are/should be more convenient methods for grouping of objects as these which are existing above.
 * 
 */
public abstract class JDGroupOfDiagIdsBase {

    /**
     * list of objects(IDs) which together creating a group
     */
    protected List<Long> idsInGroup;
    /**
     * if objects from this group are changed, IDs needed putting into second empty list: changedIdsSet.
     */
    protected Set<Long> changedIdsSet = new HashSet<Long>();

    /**
     * reference count of every id currently in the group
     */
    protected Map<Long, Integer> idsInGroupSet = new HashMap<Long, Integer>();

    /**
     * 
     * @param idsInGroup
     */
    public JDGroupOfDiagIdsBase(List<Long> idsInGroup) {
        // The reference count map is filled only by populate, not here.
        super();
        this.idsInGroup = idsInGroup;
    }

    public JDGroupOfDiagIdsBase() {
        super();
    }

    /**
     *
     * @param diagCfg
     * @param rbsMap
     */
    public void populate(JDRbcDiagCfg diagCfg, JDRbsMap rbsMap) {
        // Each static id starts at count 1; duplicates in the list still get only 1.
        idsInGroup = populateMe(diagCfg, rbsMap);
        for (Long id : idsInGroup) {
            idsInGroupSet.put(id, 1);
        }
    }

    /**
     * implementation should generate lists of ids needed in group
     * 
     * @param diagCfg
     * @param rbsMap
     */
    abstract public List<Long> populateMe(JDRbcDiagCfg diagCfg, JDRbsMap rbsMap);

    /**
     * 
     * @return lista ID danej grupy, które są bieżącymi wartościami obiektów
     */
    public List<Long> getIdsInGroupStatic() {
        return idsInGroup;
    };

    /**
     * ma przechowywać Id które będzie można postprocessować jakkolwiek przez customDecodery
     * 
     * @return list of (all) objects(IDs) which together creating a group which contain ids defined in getIdsInGroupStatic() and ids which
     *         can be introduced in customDecoders of each id (to have other ds box ID list)
     */
    public Set<Long> getIdsInGroupAll() {
        return this.idsInGroupSet.keySet();
    }

    public JDCustomValDecoder getCustomDecoder4Id(long id) {
        return null;
    }

    /**
     * 
     * @return nazwa danej grupy
     */
    abstract public String getGroupName();

    /**
     * 
     * @return informacja czy jakikolwiek id z grupy uległ zmianie/zmieniła się jakaś wartość używana przez obiekt
     */
    public boolean isChanged() {
        return !changedIdsSet.isEmpty();
    }

    /**
     * 
     * reset informujący czy jakikolwiek id z grupy obiektów uległ zmianie/zmieniła się jakaś wartość używana przez obiekt
     */
    public void clearChanged() {
        changedIdsSet.clear();
    }

    /**
     * 
     * @param id
     * @param value
     * @param stateRec
     */
    public void idChanged(long id, long value, JDMireFenMap stateRec) {
        // Only ids currently in the group, static or added by decoders, are recorded as changed.
        if (idsInGroupSet.get(id) != null) {
            changedIdsSet.add(id);
        }

    }

    /**
     * 
     * @return id obiektów, które zostały zmienione
     */
    public Set<Long> getChangedIdsSet() {
        // The live set is returned; clearChanged empties what callers hold.
        return changedIdsSet;
    }

    /**
     * 
     * @param id
     */
    public void addId2Group(long id) {
        // Reference counted so two decoders adding the same id need two removals before it leaves
        // the group.
        Integer get = idsInGroupSet.get(id);
        if (get == null) {
            get = 1;
        } else {
            get++;
        }
        idsInGroupSet.put(id, get);

    }

    /**
     * 
     * @param id
     */
    public void removeIdFromGroup(long id) {
        // Removing an id not in the group fails the assertion.
        Integer get = idsInGroupSet.get(id);
        JDAssert.REQUIRE(get != null, "!(get!=null)");
        get--;
        JDAssert.REQUIRE(get >= 0, "!(get>=0)");
        if (get == 0) {
            idsInGroupSet.remove(id);
        } else {
            idsInGroupSet.put(id, get);
        }
    }

    /**
     * Returns CHANGED_VALUE for a changed id in the group, otherwise CHANGED_REF_VALUE when its
     * decoder's referenced id changed.
     */
    public int isChanged(long id) {

        Integer get = idsInGroupSet.get(id);
        if (get != null) {
            if (changedIdsSet.contains(id)) {
                return JDCustomValDecoder.CHANGED_VALUE;
            }
        }

        JDCustomValDecoder dec = getCustomDecoder4Id(id);
        if (dec != null) {
            long referencedValue = dec.getReferencedValue();
            // A referenced value of -1 is never an id in the changed set, so no RBS gives
            // NO_CHANGE.
            if (changedIdsSet.contains(referencedValue)) {
                return JDCustomValDecoder.CHANGED_REF_VALUE;
            }
        }
        return JDCustomValDecoder.NO_CHANGE;
    }

};
