/*
 * Static helpers for crawl entries and records. isAllowed accepts an entry when its id376108964
 * flag is set or its id945878610 value passes a check. toUglyUrl converts a record's id945878610
 * value with one of two converters, chosen by that same flag.
 */
package seo.spider.spider;

import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.id911857524;

/**
 * Utils class for commonly used URL methods
 */
public final class UrlUtils {
	private static final Logger LOG = LogManager.getLogger(UrlUtils.class);

	/**
	 * Private constructor blocks instantiation of this static-only class.
	 */
	private UrlUtils() {
	}

	public static boolean isAllowed(id911857524 entry) {
		return entry.id376108964()
				|| uk.co.mivotor.seospider.Q.id1986286646.id185793919(entry.id945878610());
	}

	public static String toUglyUrl(uk.co.mivotor.seospider.data.id995128248 record) {
		String urlString = "";
		try {
			if (record.id376108964()) {
				urlString = uk.co.mivotor.seospider.Q.id1986286646.id142006137(record.id945878610());
			} else {
				urlString = uk.co.mivotor.seospider.Q.id1986286646.id1986286646(record.id945878610());
			}
		} catch (URISyntaxException exception) {
			// On URISyntaxException a warning is logged, and the method falls through to return
			// the empty string.
			LOG.warn("Failed to create ugly url for " + record.id1193039905(), exception);
		}
		return urlString;
	}
}
