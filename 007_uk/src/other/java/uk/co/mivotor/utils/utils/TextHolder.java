/*
 * Holds a text value that can be set and read back.
 */
package uk.co.mivotor.utils.utils;

public interface TextHolder {

	void setText(String text);

	String getText();
}
