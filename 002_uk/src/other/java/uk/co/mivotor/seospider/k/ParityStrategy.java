package uk.co.mivotor.seospider.k;

import java.util.Set;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.requirement.TabRequirement;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Strategy interface for crawl comparison parity filters.
 * Each implementation encapsulates a specific filter metric (word count, page titles, etc.)
 */
public interface ParityStrategy
{
    /**
     * The key this strategy writes into the dirty sets and which identifies its filter.
     */
    SeoElementFilterKey filterKey();

    /**
     * The localised tooltip text describing this filter.
     */
    String tooltipKey();

    /**
     * The filter spec for this strategy's parity filter.
     * <p>
     * Strategies without a filter spec of their own throw {@link UnsupportedOperationException}.
     */
    TabRequirement filterSpec();

    /**
     * Creates the SeoElement used for crawl comparison counting.
     */
    DisplayStrategy createElement(CrawlContext results, SeoElementFilterKey key);

    /**
     * Compares the parity-relevant field of a changed URL between current and previous crawls.
     * Adds this strategy's filter key to both dirty element sets when the field has changed.
     */
    void compareElements(AbstractLink changedCurrent, AbstractLink changedPrevious,
                         Set<SeoElementFilterKey> dirtyElementCurrent, Set<SeoElementFilterKey> dirtyElementPrevious,
                         SpiderConfigPersistableState configState);

    /**
     * Returns true if this filter applies to the given crawl config.
     */
    boolean isApplicable(SpiderConfigPersistableState config);
}
