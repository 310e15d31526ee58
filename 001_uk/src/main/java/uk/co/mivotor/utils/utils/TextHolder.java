/*
 * Declares a string value that callers can set and read back.
 */
package uk.co.mivotor.utils.utils;

public interface TextHolder {

    void setValue(String value);

    String getValue();
}
