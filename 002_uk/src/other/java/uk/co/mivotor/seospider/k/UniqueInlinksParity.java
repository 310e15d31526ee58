/*
 * Flags a current and previous crawl item when the counts read through each owner's id1491090013
 * lookup differ. compare requires id896187477 of the crawl config on both items' owners, then
 * fetches the entry keyed by each item's id945878610 value and takes id142006137 of it. A mismatch
 * adds PARITY_UNIQUE_INLINKS to both filter sets. isEnabled checks the same flag, but only on the
 * previous crawl's config.
 */
package uk.co.mivotor.seospider.k;

import uk.co.mivotor.seospider.parity.ParityStrategy;
import java.util.List;
import java.util.Set;

import seo.spider.c.id1842295815;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Unique Inlinks Parity.
 *
 * @see id284993349
 */
public final class UniqueInlinksParity implements ParityStrategy {

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // METHODS
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public final SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_UNIQUE_INLINKS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTooltip() {
        return uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_strategy.unique_inlinks.tooltip");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final uk.co.mivotor.seospider.requirement.TabRequirement getTabConfig() {
        // Asks for TabAction.EXTRACT with one translated filter label.
        return new uk.co.mivotor.seospider.requirement.TabRequirement(uk.co.mivotor.seospider.requirement.TabAction.EXTRACT,
                List.of(uk.co.mivotor.seospider.i18n.Messages.translate("tab.parity.filter.unique_inlinks")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final seo.spider.displaystrategy.DisplayStrategy id1986286646(final seo.spider.results.CrawlContext results,
                                                                                      final SeoElementFilterKey seoElementFilterKey) {
        return new id1842295815(results, seoElementFilterKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void compare(final uk.co.mivotor.seospider.data.AbstractLink currentCrawlItem, final uk.co.mivotor.seospider.data.AbstractLink previousCrawlItem, final Set<SeoElementFilterKey> diffRebuildFilters, final Set<SeoElementFilterKey> crawlDiffFilters, final SpiderConfigPersistableState previousCrawl) {
        // The flag is read from the current item's owner first; the AND below short-circuits, so
        // the previous owner's config is read only when the current flag is true.
        final var currentConfig = currentCrawlItem.getOwner().getConfig();
        final var enableExtractAllHtml = currentConfig.getCrawlConfig().id896187477();
        final var enabled = enableExtractAllHtml &&
                previousCrawlItem.getOwner().getConfig().getCrawlConfig().id896187477();

        // If either crawl has the flag off, no lookups happen and neither set changes.
        if (enabled) {
            // This reads id142006137 of the looked-up entry, where the inlinks strategy reads
            // id1986286646 of the same kind of entry, so the two strategies can flag independently
            // for one item pair.
            final var currentUniqueinlinksCount = currentCrawlItem.getOwner().id1491090013().id1986286646(currentCrawlItem.id945878610()).id142006137();
            final var previousUniqueinlinksCount = previousCrawlItem.getOwner().id1491090013().id1986286646(previousCrawlItem.id945878610()).id142006137();

            // Any difference flags, for example 5 against 4; equal counts, including 0 and 0,
            // leave both sets untouched.
            if (currentUniqueinlinksCount != previousUniqueinlinksCount) {
                crawlDiffFilters.add(SeoElementFilterKey.PARITY_UNIQUE_INLINKS);
                diffRebuildFilters.add(SeoElementFilterKey.PARITY_UNIQUE_INLINKS);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isEnabled(final SpiderConfigPersistableState previousCrawl) {
        // Only the previous crawl is checked here; compare still rechecks the flag on both items'
        // owners for each pair.
        return previousCrawl.getCrawlConfig().id896187477();
    }
}
