/*
 * Overview entry bound to one SeoElementFilterKey. Its count and ratio are read from the results
 * for the current crawl id under CrawlDiffType.CURRENT and that key, and applyFilter passes the
 * same key to the element panel.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.SeoElementPanel;

/**
 * This implementation should be used to simplify the creation of new entries that filter on a {@link SeoElementFilterKey}.
 *
 */
public final class FilterKeyOverviewEntry extends AbstractMetric
{

	private final SeoElementFilterKey filterKey;

	public FilterKeyOverviewEntry(final String inName, final String inDescription, final AbstractSeoElement inSeoElement,
								  final SeoElementFilterKey inFilterKey)
	{
		super(inName, inDescription, inSeoElement);
		this.filterKey = inFilterKey;
	}

	@Override
	final String getHelpKey()
	{
		return uk.co.mivotor.ui.ElementIds.id1042291041(this.name);
	}

	@Override
	final void applyFilter(final SeoElementPanel inUiState)
	{
		inUiState.runWhenReady(this.filterKey);
	}

	@Override
	final String getPlaceholder()
	{
		return null;
	}

	@Override
	public final SeoElementFilterKey getFilterKey()
	{
		return this.filterKey;
	}

	@Override
	public final Integer getCount()
	{
		final var seriesCurrentEntry = this.results.id1986286646(this.getCrawlId(), CrawlDiffType.CURRENT, this.filterKey);

		// A missing entry for the key counts as 0, so getRatio never unboxes null from getCount.
		return Optional.ofNullable(seriesCurrentEntry)
					   .map(uk.co.mivotor.seospider.urllist.UrlListView::id142006137)
					   .orElse(0);
	}

	@Override
	public final Double getRatio()
	{
		final int value = this.getCount();
		final int total = this.results.id142006137(this.getCrawlId(), CrawlDiffType.CURRENT, this.filterKey);
		// The denominator is never smaller than the count. For example, a count of 5 with a total
		// of 3 is computed as 5 over 5 rather than 5 over 3.
		return uk.co.mivotor.seospider.O.id1491090013.id1986286646((double) value, (double) Math.max(total, value));
	}

}
