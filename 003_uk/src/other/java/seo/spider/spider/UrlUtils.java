/*
 * Static helpers for escaped-fragment URLs: both read a record's compressed flag and alt text and
 * delegate the work to EscapedFragments.
 */
package seo.spider.spider;

import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.url.EscapedFragments;

public final class UrlUtils
{
	private static final Logger LOG = LogManager.getLogger(UrlUtils.class);

	private UrlUtils()
	{
	}

	public static boolean isCrawlable(final LinkRecord link)
	{
		return link.isCompressed() || EscapedFragments.hasHashBangFragment(link.getAltText());
	}

	public static String toUglyUrl(final AbstractCacheableData page)
	{
		// Stays empty if the conversion throws URISyntaxException, so callers get an empty string
		// instead of an exception.
		String link = "";

		try
		{
			// Compressed pages have their escaped fragment removed; all other pages have one
			// added.
			if (page.isCompressed())
			{
				link = EscapedFragments.removeEscapedFragment(page.getAltText());
			}
			else
			{
				link = EscapedFragments.toEscapedFragment(page.getAltText());
			}
		}
		catch (URISyntaxException e)
		{
			LOG.warn("Failed to create ugly url for " + page.getCharset(), e);
		}

		return link;
	}
}
