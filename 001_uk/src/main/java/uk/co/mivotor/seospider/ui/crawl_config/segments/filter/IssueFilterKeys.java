/*
 * Gathers the SEO element filter keys treated as issues and builds the set once, during class
 * initialisation.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments.filter;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class IssueFilterKeys
{

	private static final Set<SeoElementFilterKey> filterKeys;

	static
	{
		// Keys on these tabs are left out even when their stat type is ISSUE.
		final Set<SeoElementTab> nonIssueTabs = Set.of(
			SeoElementTab.UNDEF,
			SeoElementTab.ACCESSIBILITY,
			SeoElementTab.ANALYTICS,
			SeoElementTab.SEARCH_CONSOLE,
			SeoElementTab.HREFLANG,
			SeoElementTab.MOBILE,
			SeoElementTab.PAGE_SPEED);

		// A key is kept only if its stat type is ISSUE, it is not a post-crawl-analysis key and
		// its tab is not excluded.
		filterKeys = Arrays.asList(SeoElementFilterKey.values())
						   .stream()
						   .filter(f -> f.getStatType() == StatusCellStyle.ISSUE)
						   .filter(f -> f.getFilterKeyType() != FilterKeyType.POST_CRAWL_ANALYSIS)
						   .filter(f -> !nonIssueTabs.contains(f.getTab()))
						   .collect(Collectors.toSet());

		// Fails when filter keys are added, so that the filtering above gets reviewed
		if (SeoElementFilterKey.values().length > 1205)
		{
			// Throwing here makes class initialisation fail, so getFilterKeys cannot be reached
			// once the enum outgrows the limit.
			throw new AssertionError(
				"When adding new SeoElementFilterKeys and it's an " +
				"FilterKeyStatType.ISSUE you need to consider the logic in " +
				"getFilterKeys method");
		}
	}

	/**
	 * Returns the same set instance on every call.
	 */
	public static Set<SeoElementFilterKey> getFilterKeys()
	{
		return filterKeys;
	}
}
