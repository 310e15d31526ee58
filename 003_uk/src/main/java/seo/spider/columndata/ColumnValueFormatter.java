/*
 * Static helpers that turn raw column values into display strings: numbers go through the
 * two-decimal formatter, byte counts through ByteSizeFormatter, and seconds values are scaled
 * before formatting. Each returns an empty string rather than null when it has nothing to show.
 */
package seo.spider.columndata;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.NumberFormat;

public class ColumnValueFormatter
{

	private static final Logger LOG = LogManager.getLogger(ColumnValueFormatter.class);

	private ColumnValueFormatter()
	{
		super();
	}

	/**
	 * Any Number, such as an Integer or a Double, goes through the two-decimal formatter; a null
	 * value becomes "" and other objects use their toString.
	 */
	public static String format(Object value)
	{
		return value instanceof Number ? NumberFormat.TWO_DEC.format(value) : Objects.toString(value, "");
	}

	public static String formatDigitalStorage(Object object)
	{

		String formatted = "";

		if (object != null)
		{
			// A non-null value must be an Integer, because the cast is to Integer and not to
			// Number.
			int value = (Integer) object;
			formatted = ByteSizeFormatter.format(value);
		} else
		{
			LOG.warn("null object passed do digitalStorageFormatter");
		}
		return formatted;
	}

	public static String formatSeconds(Object object)
	{

		String formatted = "";

		// The check accepts any Number, but the cast just below is to Float, so callers must pass
		// a Float; for example 2500f becomes 2.5 before formatting.
		if (object instanceof Number)
		{
			float value = (Float) object;

			formatted = NumberFormat.TWO_DEC.format(value / 1000.0f);
		}

		return formatted;
	}
}
