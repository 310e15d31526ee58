package uk.co.mivotor.utils.io;

/**
 * Reports how far a line-based reader has got.
 */
public interface LineNumberReporter
{
    /**
     * The number of the current line, for UI purposes.
     */
    int getLineNumber();
}
