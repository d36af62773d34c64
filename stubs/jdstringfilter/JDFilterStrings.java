// Replacement of the missing in-house library jdstringfilter: filters objects by their text.
package jdstringfilter;

import java.util.List;

public class JDFilterStrings {

    /**
     * Appends to dst, in src order, the objects whose getString4Filter() matches p.
     */
    public static <T extends JDIStringForFilter> void getFilteredListFromObjs(List<? extends T> src, JDStringFilterPattern p, List<? super T> dst) {
        for (T o : src) {
            if (p.matches(o.getString4Filter())) {
                dst.add(o);
            }
        }
    }
}
