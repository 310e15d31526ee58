/*
 * Builds a URL-count label for log text, using a formatted count only when there is more than one.
 */
package uk.co.mivotor.utils.utils;

public class URLLogUtils
{
	private URLLogUtils()
	{
		// utility class
	}

	public static String urlString(final int records)
	{
		final StringBuilder b = new StringBuilder();
		// Any count above one gives the formatted count plus " URLs"; 1, 0 or a negative count
		// give just "URL".
		if (records > 1)
			b.append(NumberFormat.USER.format(records)).append(" URLs");
		else
			b.append("URL");

		return b.toString();
	}
}
