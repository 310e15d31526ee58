/*
 * Flags a PARITY_INLINKS difference when the number of inlinks to a page changes between two
 * crawls. Each page's count is looked up in its own crawl's inlink counts, keyed by that page's
 * lookup key. Counts are compared only when both sides' configs report links enabled. The strategy
 * reports itself enabled when the given state's exclude manager has links enabled.
 */
package uk.co.mivotor.seospider.parity;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.InlinksParityDisplayStrategy;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * {@link ParityStrategy} for analysing inlink differences between two crawls.
 */
public final class InlinksParityStrategy implements ParityStrategy {
	@Override
	public final SeoElementFilterKey getFilterKey() {
		return SeoElementFilterKey.PARITY_INLINKS;
	}

	@Override
	public final String getTooltip() {
		return Messages.translate("crawldiff.parity_strategy.inlinks.tooltip");
	}

	@Override
	public final PlaceholderMessage getTabConfig() {
		return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(Messages.translate("tab.parity.filter.inlinks")));
	}

	@Override
	public final DisplayStrategy createDisplayStrategy(final CrawlContext results, final SeoElementFilterKey filterKey) {
		return new InlinksParityDisplayStrategy(results, filterKey);
	}

	@Override
	public final void compare(
		final AbstractLink currentPage,
		final AbstractLink previousPage,
		final Set<SeoElementFilterKey> allDifferences,
		final Set<SeoElementFilterKey> currentFilterDifferences,
		final SpiderConfigPersistableState state) {
		// Each side's setting comes from the config held by its own page owner, so if either crawl
		// lacks links, the count comparison is skipped entirely.
		final SpiderConfigPersistableState currentState = currentPage.getOwner().getDuplicateConfig();
		final boolean linksConfigured = currentState.getExcludeManager().isLinksEnabled()
			&& previousPage.getOwner().getDuplicateConfig().getCrawlConfig().isLinksEnabled();

		// Both crawls should have links enabled for count differences to be analysed
		if (linksConfigured) {
			// The count is taken from the current crawl's inlink counts using the current page's
			// lookup key. The previous page is handled the same way in its own crawl.
			final int numInlinksCurrent = currentPage.getOwner().getInlinkCounts().getCountFor(currentPage.getLookupKey()).getValue();
			final int numInlinksPrevious =
				previousPage.getOwner().getInlinkCounts().getCountFor(previousPage.getLookupKey()).getValue();
			// For example, 12 inlinks now against 9 before adds PARITY_INLINKS to both sets. Equal
			// counts add nothing.
			if (numInlinksCurrent != numInlinksPrevious) {
				currentFilterDifferences.add(SeoElementFilterKey.PARITY_INLINKS);
				allDifferences.add(SeoElementFilterKey.PARITY_INLINKS);
			}
		}
	}

	@Override
	public final boolean isEnabled(final SpiderConfigPersistableState state) {
		return state.getExcludeManager().isLinksEnabled();
	}
}
