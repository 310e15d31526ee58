package uk.co.mivotor.analyser.g;

/**
 * One line read from a log file: its text and its line number, as {@link LineReader#getLine}
 * returns it and the log readers consume it.
 */
public record TextLine(String text, int lineNumber) {
}
