package seo.spider.spider;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfig;
import seo.spider.io.UrlListItem;
import seo.spider.io.UrlListItem.UrlTypeHint;
import uk.co.mivotor.seospider.data.AmpResult;

/**
 * Sitemaps hints are used by the spider storing to determine the type of spider pages.
 */
public final class SitemapHints
{
	/**
	 * The URL in the list of start URLs which are known to be sitemaps
	 */
	private final Set<String> startUrlsWhichAreSitemaps;

	/**
	 * The URLs from configured sitemaps
	 */
	private final Set<String> configuredSitemaps;

	/**
	 * Constructor.
	 * 
	 * @param config - The config
	 * @param siteUrls - The list of all the site URLs
	 */
	public SitemapHints(SpiderConfig config, List<UrlListItem> siteUrls)
	{
		// Start URLs explicitly typed as sitemaps; the set is unmodifiable so hints cannot change
		// after construction.
		startUrlsWhichAreSitemaps = siteUrls
				.stream()
				.filter(u -> u.getUrlTypeHint() == UrlTypeHint.SITEMAP)
				.map(UrlListItem::getEncodedUrl)
				.collect(Collectors.toUnmodifiableSet());

		// Sitemap URLs come from the configuration, resolved against every start URL whatever its
		// type.
		configuredSitemaps = SitemapLoader.getSitemapUrls(
			config,
			siteUrls.stream().map(UrlListItem::getEncodedUrl).toList());
	}
	
	/**
	 * Checks whether this page is for a sitemap.
	 * 
	 * @param page - The page to check
	 * @return true if a sitemap, otherwise false
	 */
	public final boolean isSitemapUrl(final AmpResult page)
	{
		final String url = page.getUrl();
		// Matching is exact string equality on the page URL, so a URL differing only in case or
		// trailing slash is not a sitemap here.
		return this.startUrlsWhichAreSitemaps.contains(url)
		    || this.configuredSitemaps.contains(url);
	}

	/*===============================================
	 * Debugging
	 *=============================================*/
	
	@Override
	public final String toString()
	{
		return "SitemapHints [mStartUrlsWhichAreSitemaps=" + this.startUrlsWhichAreSitemaps
		    + ", mConfiguredSitemaps=" + this.configuredSitemaps + "]";
	}
}
