// Replacement of the missing in-house library jddocgen: a document that starts with a title block.
package jddocgen;

import java.awt.Color;

/**
 * A JDDoc whose first element is a title block: the title as a level-1 caption and a table with
 * the application, subject and author. The cursor is back at the top afterwards.
 */
public class JDDocReport extends JDDoc {

    public JDDocReport(String title, String appTitle, String subject, String userSign) {
        super(title, appTitle);
        addCaptionElement(1, title, false);
        JDTable t = new JDTable(2);
        addInfoRow(t, "Application", appTitle);
        addInfoRow(t, "Subject", subject);
        addInfoRow(t, "Author", userSign);
        addTable(t);
        goToUpperElement();
        goToUpperElement();
    }

    private static void addInfoRow(JDTable t, String name, String value) {
        t.addRow();
        t.addTextValueWithBg2CurrentRow(name, Color.LIGHT_GRAY);
        t.addTextValue2CurrentRow(JDDocOutHtml.escape(value));
    }
}
