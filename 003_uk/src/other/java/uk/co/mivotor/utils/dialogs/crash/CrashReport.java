/*
 * Immutable pair of the email address and free-text message a user enters when sending a crash
 * report.
 */
package uk.co.mivotor.utils.dialogs.crash;

public final class CrashReport {

	private final String email;
	private final String message;

	public CrashReport(String email, String message) {
		this.email = email;
		this.message = message;
	}

	public final String getEmail() {
		return email;
	}

	public final String getMessage() {
		return message;
	}
}
