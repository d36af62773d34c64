// Replacement of the missing in-house library jdbase: slash-separated path with a cursor.
package jdbase;

import java.util.ArrayList;
import java.util.List;

/**
 * A path such as "a/b/c" (a leading or trailing "/" and empty elements are ignored) with a
 * cursor. getCurrentElement returns the element at the cursor and moves the cursor on;
 * goToPrevElement moves it back one element, so a tree walk can step back after a miss.
 */
public class JDPath {

    private final List<String> elements = new ArrayList<>();
    private int cursor = 0;

    public JDPath(String path) {
        for (String e : path.split("/")) {
            if (!e.isEmpty()) {
                elements.add(e);
            }
        }
    }

    /** The element at the cursor, then the cursor advances; null (cursor kept) past the end. */
    public String getCurrentElement() {
        if (cursor >= elements.size()) {
            return null;
        }
        return elements.get(cursor++);
    }

    /** Whether the element last returned by getCurrentElement is the last of the path. */
    public boolean isCurrentElementLastInPath() {
        return cursor == elements.size();
    }

    /** Moves the cursor back one element (not before the first). */
    public void goToPrevElement() {
        if (cursor > 0) {
            cursor--;
        }
    }

    /**
     * This path for a tree-like table column: the leading elements it shares with prev (the
     * previous row's path) are each replaced by two spaces of indent, and the rest is joined
     * with "/". The last element is always shown, e.g. "r/a/x" after "r/a/y" gives "    x".
     */
    public String getPathString4TableTree(JDPath prev) {
        int common = 0;
        while (common < elements.size() - 1 && common < prev.elements.size()
                && elements.get(common).equals(prev.elements.get(common))) {
            common++;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < common; i++) {
            sb.append("  ");
        }
        sb.append(String.join("/", elements.subList(common, elements.size())));
        return sb.toString();
    }
}
