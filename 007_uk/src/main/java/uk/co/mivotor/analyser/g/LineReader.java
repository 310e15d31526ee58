package uk.co.mivotor.analyser.g;

import java.io.BufferedReader;

/**
 * lineNo is the number of the line being read; the returned line's id holds the number of the next
 * line, so a reader that joins several physical lines can move the count on by more than one.
 */
@FunctionalInterface
public interface LineReader {
    // Get the next line
    TextLine getLine(BufferedReader reader, int lineNo);
}
