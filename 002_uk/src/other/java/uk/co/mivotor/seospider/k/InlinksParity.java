/*
 * Flags a current and previous crawl item when their inlink counts differ. compare requires
 * id896187477 of the crawl config on both items' owners, then asks each owner's id1491090013
 * object for the entry keyed by the item's id945878610 value and takes id1986286646 of it as the
 * count. A mismatch adds PARITY_INLINKS to both filter sets. isEnabled checks the same flag, but
 * only on the previous crawl's config.
 */
package uk.co.mivotor.seospider.k;

import uk.co.mivotor.seospider.parity.ParityStrategy;
import java.util.List;
import java.util.Set;

import seo.spider.c.id990626564;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Inlinks Parity.
 *
 * @see id284993349
 */
public final class InlinksParity implements ParityStrategy {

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
        return SeoElementFilterKey.PARITY_INLINKS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTooltip() {
        return uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_strategy.inlinks.tooltip");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final uk.co.mivotor.seospider.requirement.TabRequirement getTabConfig() {
        // Asks for TabAction.EXTRACT with one translated filter label.
        return new uk.co.mivotor.seospider.requirement.TabRequirement(uk.co.mivotor.seospider.requirement.TabAction.EXTRACT,
                List.of(uk.co.mivotor.seospider.i18n.Messages.translate("tab.parity.filter.inlinks")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final seo.spider.displaystrategy.DisplayStrategy id1986286646(final seo.spider.results.CrawlContext results,
                                                                                      final SeoElementFilterKey seoElementFilterKey) {
        return new id990626564(results, seoElementFilterKey);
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

        // If either crawl has the flag off, no counts are looked up and neither set changes, even
        // if the counts would differ.
        if (enabled) {
            // Each item is looked up in its own owner's store, so the two counts come from
            // separate crawls keyed by each item's own id945878610 value.
            final var currentInlinksCount = currentCrawlItem.getOwner().id1491090013().id1986286646(currentCrawlItem.id945878610()).id1986286646();
            final var previousInlinksCount = previousCrawlItem.getOwner().id1491090013().id1986286646(previousCrawlItem.id945878610()).id1986286646();

            // Any difference flags, for example 12 against 11 or 0 against 3; equal counts leave
            // both sets as they were.
            if (currentInlinksCount != previousInlinksCount) {
                crawlDiffFilters.add(SeoElementFilterKey.PARITY_INLINKS);
                diffRebuildFilters.add(SeoElementFilterKey.PARITY_INLINKS);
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
