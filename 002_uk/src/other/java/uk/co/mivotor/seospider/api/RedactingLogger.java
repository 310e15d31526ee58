/*
 * Wraps a log4j Logger so each message is built lazily and has every secret's current value
 * replaced with *** before output. Secrets are suppliers that are read again for each message, so
 * a value that changes is still covered.
 */
package uk.co.mivotor.seospider.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.Logger;

public final class RedactingLogger {

	private final Logger logger;
	private final List<Supplier<String>> secrets;

	public RedactingLogger(Logger logger, List<Supplier<String>> secrets) {
		this.logger = logger;
		// The copy lets addSecret and removeSecret work even if the caller passed an immutable
		// list, and keeps the caller's list unchanged.
		this.secrets = new ArrayList<>(secrets);
	}

	public void addSecret(Supplier<String> factory) {
		secrets.add(factory);
	}
	public void removeSecret(Supplier<String> factory) {
		secrets.remove(factory);
	}

	public void debug(Supplier<String> message) {
		logger.debug(() -> redact(message));
	}

	public void warn(Supplier<String> message, Throwable e) {
		logger.warn(() -> redact(message), e);
	}

	public void error(Supplier<String> message, Throwable e) {
		logger.error(() -> redact(message), e);
	}

	private String redact(Supplier<String> message) {
		var result = message.get();
		for (var secret : secrets) {
			var s = secret.get();
			// Null or empty values are skipped; e.g. secret "abc" turns "k=abc" into "k=***".
			if (s != null && !s.isEmpty()) {
				result = result.replace(s, "***");
			}
		}
		return result;
	}
}
