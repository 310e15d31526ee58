package uk.co.mivotor.seospider.api.ahrefs;

/**
 * Error while handling an Ahrefs API response
 */
public final class AhrefsException extends Exception {

	/**
	 * @param message the error which occurred
	 */
	public AhrefsException(String message) {
		super(message);
	}

	/**
	 * @param e the cause
	 */
	public AhrefsException(Throwable e) {
		// The cause's message becomes this exception's message, which dispatch reports as the
		// error text.
		super(e);
	}


}
