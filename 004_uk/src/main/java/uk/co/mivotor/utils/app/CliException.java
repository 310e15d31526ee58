/*
 * Checked exception that carries only a message string, with no cause.
 */
package uk.co.mivotor.utils.app;

public class CliException extends Exception {
	private static final long serialVersionUID = 1L;

	public CliException(final String pMessage) {
		super(pMessage);
	}
}
