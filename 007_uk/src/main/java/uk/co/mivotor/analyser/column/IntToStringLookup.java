package uk.co.mivotor.analyser.column;

/**
 * Implementations map an int such as a table index to display text, as TableIndexLookup does.
 */
public interface IntToStringLookup {
    /**
     * Produce a string representation for the int value.
     * @param value to format
     * @return a string
     */
    String lookup(int value);
}
