// Replacement of the missing in-house library jddocgen: a table in a document, filled row by row.
package jddocgen;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A table with an optional head row. Values go to the last row added by addRow; rows shorter than
 * the column count are padded with empty cells. Anything added to the table as a document element
 * prints after it.
 */
public class JDTable extends JDDocElement {
    private final int columns;
    private String[] head;
    private final List<List<JDTableElement>> rows = new ArrayList<>();

    public JDTable(int columns) {
        this.columns = columns;
    }

    public void addHead(String[] heads) {
        this.head = heads;
    }

    public void addRow() {
        rows.add(new ArrayList<>());
    }

    public void addValue2CurrentRow(JDTableElement e) {
        rows.get(rows.size() - 1).add(e);
    }

    /**
     * @param text HTML, written as is
     */
    public void addTextValue2CurrentRow(String text) {
        addValue2CurrentRow(new JDTableElement(text));
    }

    public void addTextValueWithBg2CurrentRow(String text, Color bg) {
        JDTableElement e = new JDTableElement(text);
        e.bg = bg;
        addValue2CurrentRow(e);
    }

    /**
     * Adds a cell that links text to href.
     */
    public void addAddressValue2CurrentRow(String text, String href) {
        JDTableElement e = new JDTableElement(text);
        e.href = href;
        addValue2CurrentRow(e);
    }

    @Override
    void print(JDDocOutHtml out) {
        out.print("<table border=1>\n");
        if (head != null) {
            out.print("<tr>");
            for (String h : head) {
                out.print("<th>" + JDDocOutHtml.escape(h) + "</th>");
            }
            out.print("</tr>\n");
        }
        for (List<JDTableElement> row : rows) {
            out.print("<tr>");
            for (JDTableElement e : row) {
                e.print(out);
            }
            for (int i = row.size(); i < columns; i++) {
                out.print("<td></td>");
            }
            out.print("</tr>\n");
        }
        out.print("</table>\n");
        super.print(out);
    }
}
