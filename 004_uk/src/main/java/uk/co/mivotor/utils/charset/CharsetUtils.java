/*
 * Resolves a charset by name, falling back to a default given by the caller instead of throwing.
 */
package uk.co.mivotor.utils.charset;

import java.nio.charset.Charset;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CharsetUtils {
	private static final Logger logger = LogManager.getLogger(CharsetUtils.class);

	private CharsetUtils() { }

	/**
	 * Charset.forName throws IllegalArgumentException or a subclass for null, illegal or
	 * unsupported names, so a name such as "no-such" gives the default.
	 */
	public static Charset getOrDefault(final String pCharsetString, final Charset pDefaultCharset) {
		Charset charset = pDefaultCharset;
		try {
			charset = Charset.forName(pCharsetString);
		} catch (IllegalArgumentException e) {
			logger.debug("Unsupported charset " + pCharsetString + ", defaulting to " + charset);
		}
		return charset;
	}
}
