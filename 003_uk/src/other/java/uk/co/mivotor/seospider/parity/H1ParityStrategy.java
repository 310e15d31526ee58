/*
 * Compares the first heading of a page across two crawls and flags a PARITY_H1 difference when the
 * texts differ. It also supplies the tooltip, filter placeholder and display strategy for that
 * view. The comparison needs no config, so the strategy is applicable to any state.
 */
package uk.co.mivotor.seospider.parity;

import com.google.common.base.Objects;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.H1ParityDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * {@link ParityStrategy} for analysing H1 differences between two crawls.
 */
public final class H1ParityStrategy implements ParityStrategy {
	@Override
	public final SeoElementFilterKey getKey() {
		return SeoElementFilterKey.PARITY_H1;
	}

	@Override
	public final String getTooltip() {
		return Messages.get("crawldiff.parity_strategy.h1.tooltip");
	}

	@Override
	public final PlaceholderMessage getFilter() {
		return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(Messages.get("tab.parity.filter.h1")));
	}

	@Override
	public final DisplayStrategy createDisplayStrategy(final CrawlStateProvider results, final SeoElementFilterKey filterKey) {
		return new H1ParityDisplayStrategy(results, filterKey);
	}

	@Override
	public final void addDifferences(
		final AbstractCacheableData currentPage,
		final AbstractCacheableData previousPage,
		final Set<SeoElementFilterKey> allDifferences,
		final Set<SeoElementFilterKey> currentFilterDifferences,
		final SpiderConfigPersistableState state) {
		// Get H1s
		String currentH1 = "";
		// Only the first entry of the headings list is used. A page with no headings counts as an
		// empty string, so no headings on one side and a first heading with empty content on the
		// other compare equal.
		if (!currentPage.getHeadings().isEmpty()) {
			currentH1 = currentPage.getHeadings().get(0).getContent();
		}
		String previousH1 = "";
		if (!previousPage.getHeadings().isEmpty()) {
			previousH1 = previousPage.getHeadings().get(0).getContent();
		}

		// Objects.equal accepts nulls, so null content on both sides counts as no change, while
		// null against "" counts as a difference. For example, "Shop" now against "Store" before
		// adds PARITY_H1 to both sets.
		if (!Objects.equal(currentH1, previousH1)) {
			currentFilterDifferences.add(SeoElementFilterKey.PARITY_H1);
			// The key goes into both the per-filter set and the overall set, and because both are
			// sets, repeated additions leave a single entry.
			allDifferences.add(SeoElementFilterKey.PARITY_H1);
		}
	}

	@Override
	public final boolean isApplicable(final SpiderConfigPersistableState state) {
		return true;
	}
}
