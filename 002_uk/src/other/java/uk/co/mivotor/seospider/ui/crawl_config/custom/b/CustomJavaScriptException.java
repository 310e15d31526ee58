package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

/** Exception to be thrown when encountering a problem during custom JavaScript. */
final class CustomJavaScriptException extends RuntimeException {

	/** Constructor with message.
	 * @param message the message.
	 */
	CustomJavaScriptException (final String message) {

		// Unchecked, so callers are not forced to declare it.
		super(message);
	}
}
