/*
 * Checked exception that carries only a message, with no cause attached.
 */
package uk.co.mivotor.seospider.scheduler;

public final class ScheduleException extends Exception {
	public ScheduleException(String message) {
		super(message);
	}
}
