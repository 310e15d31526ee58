package uk.co.mivotor.seospider.scheduler;

/**
 * Indicates problems within the scheduler functionality.
 */
public final class SchedulerException extends Exception {

	/**
	 * Constructs a SchedulerException with the specified detail message.
	 *
	 * @param message The detail message.
	 */
	public SchedulerException(String message) {
		// Only a message is kept; there is no cause.
		super(message);
	}
}
