/*
 * Flags a current and previous crawl item when the id185793919 values of their getTarget objects
 * differ. compare does no storage lookup: it requires id896187477 of the crawl config on both
 * items' owners and then compares the two values directly. A mismatch adds
 * PARITY_UNIQUE_INTERNAL_OUTLINKS to both filter sets. isEnabled checks only the previous crawl's
 * config, and id1986286646 builds the display strategy imported from the parity package.
 */
package uk.co.mivotor.seospider.k;

import uk.co.mivotor.seospider.parity.ParityStrategy;
import uk.co.mivotor.seospider.parity.UniqueInternalOutlinksParityDisplayStrategy;
import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Unique Internal Outlinks Parity.
 *
 * @see id284993349
 */
public final class UniqueInternalOutlinksParity implements ParityStrategy {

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
        return SeoElementFilterKey.PARITY_UNIQUE_INTERNAL_OUTLINKS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTooltip() {
        return uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_strategy.unique_internal_outlinks.tooltip");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final uk.co.mivotor.seospider.requirement.TabRequirement getTabConfig() {
        // Asks for TabAction.EXTRACT with one translated filter label.
        return new uk.co.mivotor.seospider.requirement.TabRequirement(uk.co.mivotor.seospider.requirement.TabAction.EXTRACT,
                List.of(uk.co.mivotor.seospider.i18n.Messages.translate("tab.parity.filter.unique_internal_outlinks")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final seo.spider.displaystrategy.DisplayStrategy id1986286646(final seo.spider.results.CrawlContext results,
                                                                                      final SeoElementFilterKey seoElementFilterKey) {
        // Each call builds a new display object bound to the given results and filter key.
        return new UniqueInternalOutlinksParityDisplayStrategy(results, seoElementFilterKey);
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

        // Both conditions must hold: with the flag off on either crawl, even differing values such
        // as 7 and 9 leave both sets unchanged.
        if (enabled && (currentCrawlItem.getTarget().id185793919() != previousCrawlItem.getTarget().id185793919())) {
            // The key goes into both sets; a repeat add across item pairs leaves one entry, since
            // these are Sets.
            crawlDiffFilters.add(SeoElementFilterKey.PARITY_UNIQUE_INTERNAL_OUTLINKS);
            diffRebuildFilters.add(SeoElementFilterKey.PARITY_UNIQUE_INTERNAL_OUTLINKS);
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
