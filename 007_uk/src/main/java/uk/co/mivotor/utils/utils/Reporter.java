/*
 * Receives progress as a Progress value, a bare signal or a text message.
 */
package uk.co.mivotor.utils.utils;

public interface Reporter {

	void report(Progress exception);

	void report();

	void report(String message);
}
