/*
 * Common contract for storing an Option's value: write it, remove it, or read it back.
 */
package uk.co.mivotor.utils.B;

import java.io.FileNotFoundException;

public interface Setting {
	
	void write(Option option, String value) throws FileNotFoundException;
	
	void remove(Option option);
	
	Object read(Option option);
	
}
