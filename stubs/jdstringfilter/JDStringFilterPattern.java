// Replacement of the missing in-house library jdstringfilter: text filter pattern.
package jdstringfilter;

import java.util.regex.Pattern;

/**
 * A filter pattern: matches text that contains it anywhere, ignoring case. In the pattern "*"
 * stands for any run of characters and "?" for any one character; all other characters are
 * literal. A null or empty pattern matches everything.
 */
public class JDStringFilterPattern {

    private final Pattern regex;

    public JDStringFilterPattern(String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            regex = null;
            return;
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder lit = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '*' || c == '?') {
                if (lit.length() > 0) {
                    sb.append(Pattern.quote(lit.toString()));
                    lit.setLength(0);
                }
                sb.append(c == '*' ? ".*" : ".");
            } else {
                lit.append(c);
            }
        }
        if (lit.length() > 0) {
            sb.append(Pattern.quote(lit.toString()));
        }
        regex = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
    }

    /** Whether text matches this pattern (null text matches only an empty pattern). */
    public boolean matches(String text) {
        if (regex == null) {
            return true;
        }
        return text != null && regex.matcher(text).find();
    }
}
