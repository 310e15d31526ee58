/*
 * Supplies the catch-all parity entry. It reports the PARITY_ALL key, a localised tooltip and a
 * display strategy built over the crawl results. It records no differences of its own and is
 * enabled for any config.
 */
package uk.co.mivotor.seospider.parity;

import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.AllParityDisplayStrategy;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * {@link ParityStrategy} to show all parity differences.  This strategy provides no filter placeholder.
 */
public final class AllParityStrategy implements ParityStrategy {
	@Override
	public final SeoElementFilterKey getFilterKey() {
		return SeoElementFilterKey.PARITY_ALL;
	}

	@Override
	public final String getTooltip() {
		return Messages.translate("crawldiff.parity_strategy.all.tooltip");
	}

	@Override
	public final PlaceholderMessage getTabConfig() {
		// This entry has no filter placeholder, so any call here throws
		// UnsupportedOperationException and callers must not ask this strategy for one.
		throw new UnsupportedOperationException();
	}

	@Override
	public final DisplayStrategy createDisplayStrategy(final CrawlContext results, final SeoElementFilterKey filterKey) {
		return new AllParityDisplayStrategy(results, filterKey);
	}

	/**
	 * Adds nothing to either difference set, whatever the two pages hold.
	 */
	@Override
	public final void compare(
		final AbstractLink currentPage,
		final AbstractLink previousPage,
		final Set<SeoElementFilterKey> allDifferences,
		final Set<SeoElementFilterKey> currentFilterDifferences,
		final SpiderConfigPersistableState state) {
		// Intentional noop
	}

	@Override
	public final boolean isEnabled(final SpiderConfigPersistableState state) {
		// Returns true for any state, so this entry does not depend on any parsing option being
		// configured.
		return true;
	}
}
