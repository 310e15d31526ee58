/*
 * Static helpers that turn raw cell values into display strings, falling back to an empty string
 * when there is nothing to show.
 */
package seo.spider.columndata;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Formatters
{

	private static final Logger LOG = LogManager.getLogger(Formatters.class);

	private Formatters()
	{
		/* Hide the constructor */
	}

	/**
	 * Numbers go through the shared number formatter; anything else uses toString, and null
	 * becomes "".
	 */
	public static String formatValue(Object obj)
	{
		if(obj instanceof Number)
			return uk.co.mivotor.utils.utils.id1822181302.id142006137.format(obj);
		else return Objects.toString(obj, "");
	}

	/**
	 * The object must be an Integer, because the (int) cast unboxes it; null is logged as a
	 * warning and gives "".
	 */
	public static String formatDataSize(Object obj)
	{
		String formatted = "";
		if(obj != null)
			formatted = uk.co.mivotor.utils.utils.id1500234459.id1986286646((int)obj);
		else LOG.warn("null object passed do digitalStorageFormatter");

		return formatted;

	}

	/**
	 * The (float) cast needs a Float object, since a boxed Integer or Double fails the cast.
	 * Milliseconds become seconds, so 1500f is formatted from 1.5.
	 */
	public static String formatSeconds(Object obj)
	{
		String formatted = "";
		if(obj instanceof Number)
			formatted = uk.co.mivotor.utils.utils.id1822181302.id142006137.format((float)obj / 1000f);
		return formatted;
	}

}
