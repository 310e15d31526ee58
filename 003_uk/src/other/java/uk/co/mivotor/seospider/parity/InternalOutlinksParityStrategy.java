/*
 * Flags a PARITY_INTERNAL_OUTLINKS difference when the outlink count held on a page changes
 * between two crawls. Both pages' own crawl configs must have links enabled before counts are
 * compared. Applicability depends only on the passed state having links enabled. The tooltip,
 * filter placeholder and display strategy for this view are built from fixed message keys and the
 * crawl results.
 */
package uk.co.mivotor.seospider.parity;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * {@link ParityStrategy} for analysing internal outlink count differences between two crawls.
 */
public final class InternalOutlinksParityStrategy implements ParityStrategy {
	@Override
	public final SeoElementFilterKey getKey() {
		return SeoElementFilterKey.PARITY_INTERNAL_OUTLINKS;
	}

	@Override
	public final String getTooltip() {
		return Messages.get("crawldiff.parity_strategy.internal_outlinks.tooltip");
	}

	@Override
	public final PlaceholderMessage getFilter() {
		return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(Messages.get("tab.parity.filter.internal_outlinks")));
	}

	@Override
	public final DisplayStrategy createDisplayStrategy(final CrawlStateProvider results, final SeoElementFilterKey filterKey) {
		return new InternalOutlinksParityDisplayStrategy(results, filterKey);
	}

	@Override
	public final void addDifferences(
		final AbstractCacheableData currentPage,
		final AbstractCacheableData previousPage,
		final Set<SeoElementFilterKey> allDifferences,
		final Set<SeoElementFilterKey> currentFilterDifferences,
		final SpiderConfigPersistableState state) {
		// Each side's links setting is read from that page's own context config, so a crawl run
		// without links on either side skips the comparison.
		final SpiderConfigPersistableState currentState = currentPage.getContext().getDuplicateConfig();
		final boolean linksConfigured = currentState.getCrawlConfig().isLinksEnabled()
			&& previousPage.getContext().getDuplicateConfig().getCrawlConfig().isLinksEnabled();

		// Both crawls should have links enabled for count differences to be analysed
		if (linksConfigured) {
			// Counts are read directly from each page's own outlink counts, with no lookup in
			// crawl-wide data.
			final int numInternalOutlinksCurrent = currentPage.getOutlinkCounts().getCount();
			final int numInternalOutlinksPrevious = previousPage.getOutlinkCounts().getCount();
			// For example, 40 outlinks now against 38 before adds the key to both sets. Equal
			// counts add nothing.
			if (numInternalOutlinksCurrent != numInternalOutlinksPrevious) {
				currentFilterDifferences.add(SeoElementFilterKey.PARITY_INTERNAL_OUTLINKS);
				allDifferences.add(SeoElementFilterKey.PARITY_INTERNAL_OUTLINKS);
			}
		}
	}

	@Override
	public final boolean isApplicable(final SpiderConfigPersistableState state) {
		// Only the passed state is consulted here. The per-crawl check happens inside
		// addDifferences.
		return state.getCrawlConfig().isLinksEnabled();
	}
}
