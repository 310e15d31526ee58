/*
 * Static helpers that turn raw column values into display text: numbers via the user number
 * format, byte counts via a size formatter, milliseconds as seconds; null gives an empty string.
 */
package seo.spider.columndata;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class ColumnFormatter {

	private static final Logger logger = LogManager.getLogger(ColumnFormatter.class);

	private ColumnFormatter() {}


	public static String format(Object o) {
		if (o instanceof Number) {
			return NumberFormat.USER.format(o);
		}
		return Objects.toString(o, "");
	}


	public static String formatDigitalStorage(Object o) {
		String result = "";
		if (o != null) {
			// Non-null input must be an Integer.
			result = ByteSizeFormatter.format((Integer) o);
		} else {
			logger.warn("null object passed do digitalStorageFormatter");
		}

		return result;
	}


	public static String formatSeconds(Object o) {
		String result = "";
		if (o instanceof Number) {
			// Expects a Float of milliseconds, so 2500f becomes 2.5 before formatting.
			result = NumberFormat.USER.format((Float) o / 1000);
		}
		return result;
	}

}
