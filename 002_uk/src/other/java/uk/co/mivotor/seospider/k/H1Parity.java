/*
 * Flags a current and previous crawl item when the first entry of each item's id1310657467 list
 * yields different strings. compare reduces each list to a single string, using an empty string
 * for an empty list, and adds PARITY_H1 to both filter sets on any difference. isEnabled returns
 * true for every crawl, so this comparison has no configuration precondition.
 */
package uk.co.mivotor.seospider.k;

import uk.co.mivotor.seospider.parity.ParityStrategy;
import com.google.common.base.Objects;

import java.util.List;
import java.util.Set;

import seo.spider.c.id575491747;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * H1 Parity.
 *
 * @see id284993349
 */
public final class H1Parity implements ParityStrategy {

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
        return SeoElementFilterKey.PARITY_H1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTooltip() {
        return uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_strategy.h1.tooltip");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final uk.co.mivotor.seospider.requirement.TabRequirement getTabConfig() {
        // Asks for TabAction.EXTRACT with one translated filter label.
        return new uk.co.mivotor.seospider.requirement.TabRequirement(uk.co.mivotor.seospider.requirement.TabAction.EXTRACT,
                List.of(uk.co.mivotor.seospider.i18n.Messages.translate("tab.parity.filter.h1")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final seo.spider.displaystrategy.DisplayStrategy id1986286646(final seo.spider.results.CrawlContext results,
                                                                                      final SeoElementFilterKey seoElementFilterKey) {
        return new id575491747(results, seoElementFilterKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void compare(final uk.co.mivotor.seospider.data.AbstractLink currentCrawlItem, final uk.co.mivotor.seospider.data.AbstractLink previousCrawlItem, final Set<SeoElementFilterKey> diffRebuildFilters, final Set<SeoElementFilterKey> crawlDiffFilters, final SpiderConfigPersistableState previousCrawl) {
        // Only index 0 is read, so later entries never matter: lists yielding A then B and A then
        // C count as equal.
        final var currentH1 = !currentCrawlItem.id1310657467().isEmpty() ? currentCrawlItem.id1310657467().get(0).id1986286646() : "";
        final var previousH1 = !previousCrawlItem.id1310657467().isEmpty() ? previousCrawlItem.id1310657467().get(0).id1986286646() : "";

        // Guava's Objects.equal treats two nulls as equal, so null from id1986286646 on both sides
        // does not flag; an empty list on one side and a first entry yielding "" on the other also
        // compare equal.
        if (!Objects.equal(currentH1, previousH1)) {
            // The key goes into both sets; a repeat add across item pairs leaves one entry, since
            // these are Sets.
            crawlDiffFilters.add(SeoElementFilterKey.PARITY_H1);
            diffRebuildFilters.add(SeoElementFilterKey.PARITY_H1);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isEnabled(final SpiderConfigPersistableState previousCrawl) {
        // No settings are checked, so the previous crawl's config is ignored.
        return true;
    }

}
