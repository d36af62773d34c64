// Replacement of the missing in-house library jddocgen: a table cell.
package jddocgen;

import java.awt.Color;

/**
 * A table cell. The text is HTML and is written as is (null gives an empty cell); the cell may
 * have a background colour or be a link.
 */
public class JDTableElement {
    private final String text;
    Color bg;
    String href;

    public JDTableElement(String text) {
        this.text = text;
    }

    void print(JDDocOutHtml out) {
        String t = text == null ? "" : text;
        if (href != null) {
            t = "<a href=\"" + JDDocOutHtml.escape(href) + "\">" + t + "</a>";
        }
        if (bg != null) {
            out.print("<td style=\"background-color:" + JDDocOutHtml.toHtmlColor(bg) + "\">" + t + "</td>");
        } else {
            out.print("<td>" + t + "</td>");
        }
    }
}
