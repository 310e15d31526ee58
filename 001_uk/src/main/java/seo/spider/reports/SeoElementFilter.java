package seo.spider.reports;

import java.util.List;
import java.util.Optional;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

public interface SeoElementFilter {
    Optional<SeoElementFilterKey> getFilterKey();
    String getSourceLabel();
    String getTargetLabel();
    String getValue();

    List<AbstractLink> extractLinks(CrawlSessionResults crawl, DiffType type, InterruptibleCheck interruptibleCheck);

    boolean matches(CrawlSessionResults crawl, DiffType type, Link candidate);

    /**
     * Gets the direction of links belonging to this element filter
     * @return Link direction for this element filter
     */
    LinkDirection getDirection();

    /**
     * Gets the direction of links belonging to this element filter for the given results and diff type.
     * @return Link direction for this element filter
     */
    default LinkDirection getDirectionFor(CrawlSessionResults crawl, DiffType diffType) {
        // By default the direction does not depend on the results or diff type. Implementations
        // may override this for a context-specific direction.
        return getDirection();
    }

    /**
     * @return Whether this filter is enabled
     */
    boolean isEnabled();

    boolean hasColumn(ElementType2 type);

    boolean hasTab(LinkType2 tab);

    /**
     * @return the {@link SeoElementFilterKey} for this filter if there is one, or
     *          {@link Optional#empty()} if the SEO element filter doesn't have an {@link SeoElementFilterKey}.
     */
    default Optional<SeoElementFilterKey> findFilterKey() {
        // Delegates to getFilterKey unless an implementation overrides it.
        return getFilterKey();
    }
}
