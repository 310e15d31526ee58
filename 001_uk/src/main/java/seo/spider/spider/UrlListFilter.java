package seo.spider.spider;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.url.UrlNormalizer;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Filters a list of URLs to determine which are crawlable.
 */
public final class UrlListFilter
{
	/*===============================================
	 * Attributes
	 *=============================================*/
	
	/**
	 * The scope checker.
	 */
	private final Spider scope;
	
	/**
	 * The configuration state.
	 */
	private final SpiderConfigPersistableState config;
	
	/*===============================================
	 * Constructor
	 *=============================================*/
	
	/**
	 * Constructor.
	 * 
	 * @param scope - The scope checker
	 * @param config - The configuration state
	 */
	public UrlListFilter(Spider scope, SpiderConfigPersistableState config)
	{
		this.scope = scope;
		this.config = config;
	}
	
	/*===============================================
	 * Public methods
	 *=============================================*/
	
	/**
	 * Applies all filtering rules to a list of URLs.
	 * 
	 * @param urls - The URLs to filter (modified in place)
	 */
	public final void filterUrls(final List<String> urls)
	{
		// Non-list modes drop out-of-scope URLs first, unless external links are crawled (the
		// link follower collects them only then); list mode skips this scope check and starts at
		// the exclude rules.
		if (this.config.getSpiderMode() != SpiderMode.LIST)
		{
			// scope check these urls
			final boolean crawlExternal = this.config.getCrawlConfig().getCrawlExternalLinks();
			final List<String> inScopeUrls = new ArrayList<>();
			for (final String url : urls)
			{
				if (crawlExternal || this.scope.isInScope(url))
				{
					inScopeUrls.add(url);
				}
			}
			
			//add back urls which are at least scoped
			urls.clear();
			urls.addAll(inScopeUrls);
		}
		
		// check allowed + exclude from configuration
		final List<String> excludedAllowed = new ArrayList<>();
		for (final String url : urls)
		{
			// Each stage rebuilds the list and writes it back into the caller's list, so later
			// stages only see survivors and the caller sees the final result.
			if (this.config.getExcludeManager().isIncluded(url))
			{
				excludedAllowed.add(url);
			}
		}
		
		//add back
		urls.clear();
		urls.addAll(excludedAllowed);
		
		// check spider for allowed
		final List<String> spiderAllowed = new ArrayList<>();
		for (final String url : urls)
		{
			// Exclude rules from configuration run before the spider's own allow check; both must
			// pass to survive.
			if (this.scope.isAllowed(url))
			{
				spiderAllowed.add(url);
			}
		}
		
		urls.clear();
		urls.addAll(spiderAllowed);
		
		// keep only urls that are out of scope or external when internal links are not crawled
		if (!this.config.getCrawlConfig().getCrawlInternalLinks())
		{
			final List<String> retList = new ArrayList<>();
			for (final String next : urls)
			{
				final boolean add = !this.scope.isInScope(next) || !this.scope.isInternal(next);
				if (!add)
				{
					continue;
				}
				retList.add(next);
			}
			
			//add back
			urls.clear();
			urls.addAll(retList);
		}
		
		//max url length
		final int maxUrlLength = this.config.getCrawlConfig().getMaxUrlLength();
		final List<String> maxUrlList = new ArrayList<>();
		for (final String nextUrl : urls)
		{
			// The limit is inclusive: a URL exactly maxUrlLength characters long is kept, one
			// character longer is dropped.
			final boolean ignore = nextUrl.length() > maxUrlLength;
			if (ignore)
			{
				continue;
			}
			
			maxUrlList.add(nextUrl);
		}
		
		urls.clear();
		urls.addAll(maxUrlList);
		
		//limit url path segments
		if (this.config.getCrawlConfig().getLimitMaxFolderDepth())
		{
			final int maxPathSegments = this.config.getCrawlConfig().getMaxFolderDepth();
			
			final List<String> urlsWithinMaxPathSegments = new ArrayList<>();
			for (final String nextUrl : urls)
			{
				// Only applied when the segment limit is switched on; a count equal to the maximum
				// is kept.
				final boolean ignore = UrlNormalizer.countPathSegments(nextUrl) > maxPathSegments;
				if (ignore)
				{
					continue;
				}
				
				urlsWithinMaxPathSegments.add(nextUrl);
			}
			
			urls.clear();
			urls.addAll(urlsWithinMaxPathSegments);
		}
		
		//limit url query params
		if (this.config.getCrawlConfig().getLimitMaxNumQueryStrings())
		{
			final int maxQueryParams = this.config.getCrawlConfig().getMaxNumQueryStrings();
			
			final List<String> urlsWithinMaxQueryParams = new ArrayList<>();
			for (final String nextUrl : urls)
			{
				// Only applied when the query limit is switched on; with a maximum of 2, a URL
				// with three parameters is dropped.
				final boolean ignore = UrlUtils.countQueryParams(nextUrl) > maxQueryParams;
				if (ignore)
				{
					continue;
				}
				
				urlsWithinMaxQueryParams.add(nextUrl);
			}
			
			urls.clear();
			urls.addAll(urlsWithinMaxQueryParams);
		}
		
		//filter out tracker urls if not checked
		if (this.config.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER
		    && !this.config.getCrawlConfig().getExtractCookies())
		{
			final List<String> result = new ArrayList<>();
			for (final String url : urls)
			{
				final boolean shouldIgnore = TrackerUrlFilter.shouldIgnoreTrackerUrl(url);
				if (!shouldIgnore)
				{
					result.add(url);
				}
			}
			
			urls.clear();
			urls.addAll(result);
		}
	}
}
