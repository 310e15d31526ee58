package uk.co.mivotor.seospider.parity;

import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;

/**
 * Defines a common UI and API for comparing page data between the crawls being diffed.
 *
 * Callers should check {@link #isApplicable(SpiderConfigPersistableState)} before using an implemented
 * {@link ParityStrategy} because certain metadata should only be analysed if they were configured to be parsed.
 */
public interface ParityStrategy {
	/** Unique identifier for the parity strategy */
	SeoElementFilterKey getKey();

	/** (Localised) tooltip text for the strategy */
	String getTooltip();

	/** Placeholder message for the strategy's filter */
	PlaceholderMessage getFilter();

	/** Factory method to create an appropriate {@link DisplayStrategy} for the strategy */
	DisplayStrategy createDisplayStrategy(final CrawlStateProvider results, SeoElementFilterKey filterKey);

	/**
	 * Checks two {@link AbstractCacheableData} for differences between whatever the strategy is testing and
	 * adds to the difference sets as necessary.
	 *
	 * @param currentPage the current page data being checked
	 * @param previousPage the previous page data being checked
	 * @param allDifferences the set of all differences that should be added to
	 * @param currentFilterDifferences the set of differences for the current parity strategy's filter
	 * @param state config state
	 */
	void addDifferences(
		AbstractCacheableData currentPage, AbstractCacheableData previousPage,
		Set<SeoElementFilterKey> allDifferences, Set<SeoElementFilterKey> currentFilterDifferences,
		SpiderConfigPersistableState state);

	/**
	 * Returns true if the data being inspected can be analysed.  E.g. Structured data if parsing not enabled can't be.
	 */
	boolean isApplicable(SpiderConfigPersistableState state);
}
