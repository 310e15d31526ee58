package seo.spider.spider;

import java.net.MalformedURLException;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.fetch.FetchResult;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import seo.spider.spider.CrawlResult;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.urls.UrlUtils;

/**
 * Checks for robots-blocked results and related page types.
 *
 */
public final class RobotsBlockingUtils
{
	private static final Logger LOG = LogManager.getLogger(RobotsBlockingUtils.class);

	private RobotsBlockingUtils() {}

	/**
	 * Builds out a blocked page result for a page blocked via robots.txt.
	 *
	 * @param page     the robots-blocked result
	 * @param target   the page under construction
	 */
	public static void blockResource(final FetchResult page, final AmpResult target)
	{
		target.setBlockedByRobotsTxt(true);
		target.setStatusMessage(Messages.translate("response_messages.blocked_by_robots"));
		// The timestamp is the wall-clock time in milliseconds when the page was blocked, not a
		// response time.
		target.setTimestamp(new Date().getTime());
		// No request was sent, so no HTTP version is recorded.
		target.setHttpVersion(HttpVersion.NONE);

		target.setMatchedRobotsTxtLine("Line:" + page.getLineNumber() + " " + page.getLine());
	}

	/**
	 * Returns {@code true} if a record has a 2xx status and XML content.
	 *
	 * @param record   the page record in question
	 * @return {@code true} if {@code record} is a blocked redirect
	 */
	public static boolean isRedirectBlocked(final AmpResult record) {

        // must be 2xx
		final int statusCode = record.getStatusCode();
		// Integer division keeps only 200 to 299; for example 301 / 100 is 3 and is rejected.
		if (statusCode / 100 != 2) {
			return false;
		}

		// must be XML
		if (!ResponseChecks.isXmlContent(record)) {
			return false;
		}

		return true;
	}

	/**
	 *
	 * @param record   the page record under test
	 * @return {@code true} if the URL in {@code record} is a blocked resource page.
	 */
	public static boolean isBlockedPage(final AmpResult record) {

		if (!ResponseChecks.isHtmlPage(record)) {
			return false;
		}

		// An HTML page counts as blocked when it is XML content or has no resources.
		if (!ResponseChecks.isXmlContent(record) && !record.getHreflangs().isEmpty()) {
			return false;
		}

		return true;
	}

	/**
	 * Returns {@code true} if a result lists sitemap URLs, is an HTML sitemap or redirect,
	 * or is an HTML page with a .xml/.xml.gz file name.
	 *
	 * @param record   a raw link to classify
	 * @return {@code true} if the record can be skipped
	 */
	public static boolean isBlockedResource(final AbstractLink record) {

		// Checks short-circuit from left to right, so a result listing sitemap URLs is accepted
		// without the page-type checks.
		return !record.getSitemapLinks().isEmpty() ||
				(ResponseChecks.isHtmlPage(record) && ResponseChecks.isSitemap(record)) ||
				(ResponseChecks.isHtmlPage(record) && ResponseChecks.isRedirect(record)) ||
				isSitemapFile(record);
	}

	/**
	 * Returns {@code true} if a result has a 2xx status and sitemap content.
	 *
	 * @param record   the page record in question
	 * @return {@code true} if {@code record} is a blocked sitemap
	 */
	public static boolean isSitemapBlocked(final AbstractLink record) {

		// must be 2xx
		final int statusCode = record.getStatusCode();
		if (statusCode / 100 != 2) {
			return false;
		}

		// must be Sitemap
		if (!ResponseChecks.isSitemapContent(record)) {
			return false;
		}

		return true;
	}

	/**
	 * @param record   the URL in record to check
	 * @return {@code true} if {@code record} is HTML and has a .xml or .xml.gz extension
	 */
	private static boolean isSitemapFile(final AbstractLink record)
	{
		// A malformed URL leaves this false, so the method returns false after logging a warning
		// and never throws.
		boolean sitemap = false;
		try
		{
			final String file = UrlUtils.getUrlFileName(record.getUrl());
			// Matches names such as "sitemap.xml" and "sitemap.xml.gz", case-sensitively.
			sitemap = file.endsWith(".xml") || file.endsWith(".xml.gz");
		} catch (MalformedURLException mue)
		{
			LOG.warn("Failed to check file extension on {}", record.getUrl(), mue);
		}

		return ResponseChecks.isHtmlPage(record) && sitemap;
	}
}
