/*
 * Checked exception for AI errors, carrying a message and optionally its underlying cause.
 */
package uk.co.mivotor.seospider.api.ai;

@SuppressWarnings("serial")
final class AiException extends Exception {

	AiException(String error, Throwable cause) {
		super(error, cause);
	}

	AiException(String error) {
		super(error);
	}

}
