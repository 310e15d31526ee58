package uk.co.mivotor.utils.utils;

/**
 * Reports an exception, a plain message, or a report with no details.
 */
public interface Reporter {

	void report(id1281826157 exception);

	void report();

	void report(String message);
}
