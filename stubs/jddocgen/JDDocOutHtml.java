// Replacement of the missing in-house library jddocgen: the HTML file a JDDoc is printed to.
package jddocgen;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * An HTML file (UTF-8), created or overwritten by the constructor. I/O errors are thrown as
 * UncheckedIOException, by the constructor or by close.
 */
public class JDDocOutHtml {
    private final PrintWriter out;

    public JDDocOutHtml(String fileName) {
        try {
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(fileName), StandardCharsets.UTF_8)));
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    void print(String s) {
        out.print(s);
    }

    /**
     * Flushes and closes the file.
     */
    public void close() {
        out.close();
        if (out.checkError()) {
            throw new UncheckedIOException(new IOException("writing the HTML file failed"));
        }
    }

    /** Escapes text for HTML content and attribute values; null gives "". */
    static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The colour as #rrggbb. */
    static String toHtmlColor(Color c) {
        return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
    }
}
