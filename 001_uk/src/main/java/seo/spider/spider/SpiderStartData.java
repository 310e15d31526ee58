package seo.spider.spider;

import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Contains a data object that holds a snapshot of configuration and user interaction
 * at the "run" time of a spider crawl.
 */
public final class SpiderStartData
{
	private final SpiderMode mode;

	private final SpiderConfig config;

	private final List<UrlListItem> siteUrls;

	private final UrlRequester hstsContext;

	private final SitemapHints sitemapHints;

	/**
	 * Constructor.
	 *
	 * @param spiderMode The spider mode
	 * @param config The spider config to capture state from
	 * @param results  The results
	 * @param siteUrls - The site URLs
	 */
	public SpiderStartData(
			SpiderMode spiderMode,
			SpiderConfig config,
			CrawlSessionResults results, 
			List<UrlListItem> siteUrls)
	{
		this.mode = spiderMode;
		// The HSTS context is created from the config once per run.
		this.hstsContext = ReaderFactory.create(config);
		this.config = config;
		this.siteUrls = siteUrls;
		{
			final Normaliser n = results.getSession(DiffType.CRAWL).getStorage().getNormaliser();
			// This mutates the caller's items: their URLs are interned in this normaliser.
			siteUrls.forEach(i -> i.transformUrls(n));
			results
					.getSession(DiffType.CRAWL)
					.getUrlStore()
					.getFilterStore()
					.init(n);
		}
		// Built last so the hints see the URLs after normalisers are set.
		this.sitemapHints = new SitemapHints(config, siteUrls);
	}

	/**
	 * @return The spider config
	 */
	public final SpiderConfig getConfig()
	{
		return this.config;
	}

	/**
	 * @return The site URL list
	 */
	public final List<UrlListItem> getSiteUrlItems()
	{
		// Returns the live list, not a copy.
		return siteUrls;
	}

	/**
	 * @return The site URL list
	 */
	public final List<String> getSiteUrls()
	{
		return siteUrls
			.stream()
			.map(UrlListItem::getEncodedUrl)
			.toList();
	}

	/**
	 * @return The current HSTS context.
	 */
	public final UrlRequester getHstsContext()
	{
		return this.hstsContext;
	}

	/**
	 * @return The current sitemap hints.
	 */
	public final SitemapHints getSitemapHints()
	{
		return this.sitemapHints;
	}

	/*===============================================
	 * Debugging
	 *=============================================*/
	
	/**
	 * Gets the first url for this run, and records the number
	 * of urls in the list, i.e. "&lt;url&gt; and 5 others" 
	 * 
	 * @param urls the URLs to describe
	 * 
	 * @return url description
	 */
	public static String describeUrls(List<UrlListItem> urls)
	{
		final StringBuilder url = new StringBuilder();
		// The list must not be empty, or getFirst throws. Example: three items give "<first url>
		// and 2 others".
		url.append(urls.getFirst().getEncodedUrl());
		if (urls.size() > 1)
		{
			url.append(" and ")
				.append(urls.size() - 1)
				.append(" others");
		}
		
		return url.toString();
	}

	
	@Override
	public final String toString()
	{
		return "SpiderStartData [mSiteURLs=" + this.siteUrls + ", mSpiderConfig=" + this.config
		    + ", mHSTSContext=" + this.hstsContext + ", mSitemapHints=" + this.sitemapHints + "]";
	}

	/**
	 * A different style of logging which summarises the URL list for long URL lists.
	 *
	 * @return A debug output string
	 */
	public final String toDebugString()
	{
		return "SpiderStartData [mSiteURLs=" + describeUrls(this.siteUrls) + ", mSpiderConfig=" + this.config
		    + ", mHSTSContext=" + this.hstsContext + ", mSitemapHints=" + this.sitemapHints + "]";
	}
}
