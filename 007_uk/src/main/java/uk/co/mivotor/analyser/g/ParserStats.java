/*
 * Holds four parse counters as package-visible fields that start at zero. toString prints all four
 * on one line.
 */
package uk.co.mivotor.analyser.g;

/**
 * Stats for the log being parsed.
 */
final class ParserStats {
    long totEvents;
    long numErrors;
    long numKeyChanges;
    long numRecategorisations;

    @Override
    public final String toString() {
        return "ParserStats [totEvents:" + totEvents + ", numErrors:" + numErrors + ", numKeyChanges: " + numKeyChanges
                + ", numRecategorisations:" + numRecategorisations + "]";
    }
}
