/*
 * An unchecked exception for when the error text flow cannot be built.
 */
package uk.co.mivotor.seospider.ui.spelling;

final class TextFlowException extends RuntimeException {
	public TextFlowException(String message, Throwable cause) {
		super(message, cause);
	}
}
