/*
 * Flags a PARITY_INDEXABILITY difference when a page's indexability label changes between the
 * current and previous crawl. Each page's own crawl context supplies the config checked before
 * comparing. It also supplies the provider that works out the page's status, and that status is
 * turned into a label for the comparison. The strategy is applicable only when the given state has
 * indexability enabled.
 */
package uk.co.mivotor.seospider.parity;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Indexability;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * {@link ParityStrategy} for analysing indexability differences between two crawls.
 */
public final class IndexabilityParityStrategy implements ParityStrategy {
	@Override
	public final SeoElementFilterKey getKey() {
		return SeoElementFilterKey.PARITY_INDEXABILITY;
	}

	@Override
	public final String getTooltip() {
		return Messages.get("crawldiff.parity_strategy.indexability.tooltip");
	}

	@Override
	public final PlaceholderMessage getFilter() {
		return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(Messages.get("tab.parity.filter.indexability")));
	}

	@Override
	public final DisplayStrategy createDisplayStrategy(final CrawlStateProvider results, final SeoElementFilterKey filterKey) {
		return new IndexabilityParityDisplayStrategy(results, filterKey);
	}

	@Override
	public final void addDifferences(
		final AbstractCacheableData currentPage,
		final AbstractCacheableData previousPage,
		final Set<SeoElementFilterKey> allDifferences,
		final Set<SeoElementFilterKey> currentFilterDifferences,
		final SpiderConfigPersistableState state) {
		// Config is read from each page's own context, not from the state argument, so the check
		// reflects the settings each crawl actually ran with.
		final SpiderConfigPersistableState currentState = currentPage.getContext().getDuplicateConfig();
		final boolean indexabilityConfigured = currentState.getCrawlConfig().isIndexabilityEnabled()
			&& previousPage.getContext().getDuplicateConfig().getCrawlConfig().isIndexabilityEnabled();

		// Both crawls should have indexabilty configured for the indexabilty analysis to make sense
		if (indexabilityConfigured) {
			// Statuses are compared through their labels, so two different statuses that map to
			// the same label count as no change.
			final String indexabilityLaterLabel = Indexability
				.getIndexabilityLabel(currentPage.getContext().getIndexabilityProvider().getStatus(currentPage));
			final String indexabilityEarlierLabel = Indexability
				.getIndexabilityLabel(previousPage.getContext().getIndexabilityProvider().getStatus(previousPage));

			// For example, a page indexable now but non-indexable before gets two different
			// labels, and PARITY_INDEXABILITY is added to both sets. Equal labels add nothing.
			if (!indexabilityLaterLabel.equals(indexabilityEarlierLabel)) {
				currentFilterDifferences.add(SeoElementFilterKey.PARITY_INDEXABILITY);
				allDifferences.add(SeoElementFilterKey.PARITY_INDEXABILITY);
			}
		}
	}

	@Override
	public final boolean isApplicable(final SpiderConfigPersistableState state) {
		// Depends only on the passed state, unlike addDifferences, which checks the config of both
		// pages' crawls.
		return state.getCrawlConfig().isIndexabilityEnabled();
	}
}
