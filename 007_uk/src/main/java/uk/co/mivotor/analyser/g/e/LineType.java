/*
 * Classes a line as data, header keys, a comment or blank.
 */
package uk.co.mivotor.analyser.g.e;

public enum LineType {
    LOG_LINE,
    KEYS_LINE,
    COMMENT_LINE,
    BLANK_LINE,
}
