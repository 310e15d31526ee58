/*
 * Package-private checked exception holding a message and, optionally, a cause.
 */
package uk.co.mivotor.seospider.api.ai;

final class AiException extends Exception {

	AiException(String message, Throwable cause) {
		super(message, cause);
	}

	AiException(String message) {
		super(message);
	}
}
