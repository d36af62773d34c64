package lanlevan.group;

import java.awt.Color;
import java.util.Set;

import mirefen.JDMireFenMap;

/**
 * Class for decoding values from EVC for more human form
 * 
 */
abstract public class JDCustomValDecoder {

    /**
     * Values returned by isChanged: the value itself changed, or a value it refers to changed.
     */
    static public final int NO_CHANGE = 0;
    static public final int CHANGED_VALUE = 1;
    static public final int CHANGED_REF_VALUE = 2;

    /**
     * Set by subclasses in decode; stays NO_CHANGE until decode runs or after clearChanged.
     */
    protected int changed = NO_CHANGE;

    public abstract void decode(long longValue, Set<Long> changedIdsSet, JDMireFenMap stateRec);

    public boolean isVisible() {
        return true;
    };

    public abstract String getValueAsString();

    public boolean hasCustomColor() {
        return false;
    }

    public Color getCustomColor() {
        return null;
    }

    /**
     * 
     * @return referenced value
     */
    public long getReferencedValue() {
        // -1 means no referenced id.
        return -1;
    }

    /**
     * 
     * @return flaga informująca czy wartość nie uległa zmianie lub czy referencja uległa zmianie lub żadna z nich
     */
    public int isChanged() {
        return changed;
    }

    /**
     * reset flagi informującej czy wartość nie uległa zmianie lub czy referencja uległa zmianie lub żadna z nich
     * 
     */
    public void clearChanged() {
        this.changed = NO_CHANGE;
    }
};
