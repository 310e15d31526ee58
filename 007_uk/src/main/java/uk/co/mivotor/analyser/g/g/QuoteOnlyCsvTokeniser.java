/*
 * A CsvTokeniser variant in which only doubled quotes escape; a backslash is copied as an ordinary
 * character.
 */
package uk.co.mivotor.analyser.g.g;

public final class QuoteOnlyCsvTokeniser extends CsvTokeniser {
    QuoteOnlyCsvTokeniser(char separator) {
        super(separator);
    }

    protected final boolean backslashEscapes() { return false; }
}
