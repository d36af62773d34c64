// Replacement of the missing in-house library jddocgen: a document tree with a current-element cursor, printed as HTML.
package jddocgen;

/**
 * A document built through a cursor (the current element). A caption opens a section: it is placed
 * in the nearest enclosing caption of a lower level (or at the top), whatever is current, and
 * becomes current. addTable puts the table into the current element and makes it current;
 * addTextElement puts raw HTML into the current element; goToUpperElement moves the cursor to the
 * parent (it stays at the top).
 */
public class JDDoc {
    private final String name;
    private final String title;
    private final JDDocElement root = new JDDocElement();
    private JDDocElement current = root;
    private int anchorCount;

    /**
     * @param name  the document name (first part of the HTML title)
     * @param title the application title (second part of the HTML title)
     */
    public JDDoc(String name, String title) {
        this.name = name;
        this.title = title;
    }

    /**
     * Adds a caption (level 1 is the top; HTML has h1..h6, deeper levels print as h6) and makes it
     * current. The returned element is the caption's section.
     *
     * @param anchor true writes a named anchor for the caption
     */
    public JDDocElement addCaptionElement(int level, String text, boolean anchor) {
        JDDocElement parent = current;
        while (parent != root && !(parent instanceof Caption && ((Caption) parent).level < level)) {
            parent = parent.getParent();
        }
        Caption caption = new Caption(level, text, anchor ? "cap" + (++anchorCount) : null);
        parent.addElement(caption);
        current = caption;
        return caption;
    }

    /**
     * Adds the table to the current element and makes it current.
     */
    public void addTable(JDTable t) {
        current.addElement(t);
        current = t;
    }

    /**
     * Adds HTML text, written as is, to the current element.
     */
    public void addTextElement(String html) {
        current.addElement(new Text(html));
    }

    public void goToUpperElement() {
        if (current != root) {
            current = current.getParent();
        }
    }

    /**
     * Writes the whole document as one HTML page; the caller closes out.
     */
    public void printDoc2DocOut(JDDocOutHtml out) {
        out.print("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>"
            + JDDocOutHtml.escape(name + " - " + title) + "</title>\n</head>\n<body>\n");
        root.print(out);
        out.print("</body>\n</html>\n");
    }

    /** A caption and the section it opens. */
    private static class Caption extends JDDocElement {
        private final int level;
        private final String text;
        private final String anchor;

        Caption(int level, String text, String anchor) {
            this.level = level;
            this.text = text;
            this.anchor = anchor;
        }

        @Override
        void print(JDDocOutHtml out) {
            int h = Math.max(1, Math.min(6, level));
            String t = JDDocOutHtml.escape(text);
            if (anchor != null) {
                t = "<a name=\"" + anchor + "\">" + t + "</a>";
            }
            out.print("<h" + h + ">" + t + "</h" + h + ">\n");
            super.print(out);
        }
    }

    /** Raw HTML text. */
    private static class Text extends JDDocElement {
        private final String html;

        Text(String html) {
            this.html = html;
        }

        @Override
        void print(JDDocOutHtml out) {
            out.print((html == null ? "" : html) + "\n");
            super.print(out);
        }
    }
}
