/*
 * Checked exception holding just a message and no cause, so callers must declare or catch it.
 */
package uk.co.mivotor.utils.app;

/**
 * Startup exception
 */
public class StartupException extends Exception {
	private static final long serialVersionUID = 1L;

	public StartupException(final String pMessage) {
		super(pMessage);
	}
}
