// Replacement of the missing in-house library jdstringfilter: object that a text filter can match.
package jdstringfilter;

public interface JDIStringForFilter {

    /** The text that a filter pattern is matched against. */
    String getString4Filter();
}
