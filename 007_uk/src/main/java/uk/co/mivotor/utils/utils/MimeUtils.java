package uk.co.mivotor.utils.utils;

import java.util.Locale;

/**
 * MIME type helpers.
 */
public final class MimeUtils {

	private MimeUtils() {
	}

	/**
	 * Reduces a content type to its bare lower-case MIME type, so "Text/HTML; charset=UTF-8" gives
	 * "text/html". Null gives an empty string.
	 */
	public static String normalize(final String mimeType) {
		String result = "";
		if (mimeType != null) {
			// Only the first ';' counts. For example ";charset=UTF-8" or a blank string gives "".
			final int parameters = mimeType.indexOf(';');
			result = (parameters >= 0 ? mimeType.substring(0, parameters) : mimeType)
					.trim()
					.toLowerCase(Locale.ROOT);
		}
		return result;
	}
}
