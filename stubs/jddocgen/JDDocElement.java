// Replacement of the missing in-house library jddocgen: a node of the document tree.
package jddocgen;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a JDDoc tree. It prints its own markup (none for the root) and then its children in
 * order.
 */
public class JDDocElement {
    private JDDocElement parent;
    private final List<JDDocElement> children = new ArrayList<>();

    JDDocElement() {
    }

    /**
     * Appends e as the last child of this element.
     */
    public void addElement(JDDocElement e) {
        e.parent = this;
        children.add(e);
    }

    JDDocElement getParent() {
        return parent;
    }

    /**
     * Writes this element and its children.
     */
    void print(JDDocOutHtml out) {
        for (JDDocElement child : children) {
            child.print(out);
        }
    }
}
