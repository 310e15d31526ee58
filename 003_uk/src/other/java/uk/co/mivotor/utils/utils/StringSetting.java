/*
 * Read and write access to a single string-valued setting.
 */
package uk.co.mivotor.utils.utils;

public interface StringSetting {

    void setValue(String value);

    String getValue();

}
