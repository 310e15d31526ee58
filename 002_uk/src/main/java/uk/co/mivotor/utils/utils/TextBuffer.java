package uk.co.mivotor.utils.utils;

/**
 * Buffer of string entries that can be appended to and read back.
 */
public interface TextBuffer {

    /**
     * Appends a string entry to the buffer.
     *
     * @param value is the string entry
     */
    void append(String value);

    /**
     * Reads back the contents of the buffer.
     *
     * @return the buffered entries
     */
    String read();
}
