// Replacement of the missing in-house library jdassoc: one-to-many map.
package jdassoc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps each key to the list of values added for it, in the order added.
 */
public class JDMapping1_N<K, V> {

    private final Map<K, List<V>> map = new LinkedHashMap<>();

    /** keyName and valueName label what the keys and values are (e.g. "RINA", "TID"); they are not kept. */
    public JDMapping1_N(String keyName, String valueName) {
    }

    /** Adds value to the list of key. */
    public void addMapping(K key, V value) {
        map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** The values of key, or null for a key never added. */
    public List<V> get(K key) {
        return map.get(key);
    }
}
