// Replacement of the missing in-house library jddiagdb4: object ids chosen for a db view.
package jddiagdb4;

import java.util.LinkedHashMap;

/**
 * Maps object ids to selected flags, in the order they were added.
 */
public class JDDiagDb4Filter {
    private final LinkedHashMap<Long, Boolean> hashMap = new LinkedHashMap<>();

    public LinkedHashMap<Long, Boolean> getHashMap() {
        return hashMap;
    }

    /**
     * Sets the flag of id; a later add of the same id replaces the flag but keeps its place.
     */
    public void add(long id, boolean selected) {
        hashMap.put(id, selected);
    }
}
