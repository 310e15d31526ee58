package seo.spider.seoelements;

import seo.spider.spider.ResponseChecks;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.AbstractPageSpeedFilter;
import uk.co.mivotor.seospider.filters.FilterRule;

/**
 * Filters out CSV files.
 *
 */
public final class CrawlDataFilter implements FilterRule {
    /**
     * Element owning this filter.
     */
    private AbstractPageSpeedFilter source;

    /**
     * Creates a {@code CrawlDataFilter}.
     *
     * @param source the element.
     */
    public CrawlDataFilter(final AbstractPageSpeedFilter source) {
        this.source = source;
    }

    /**
     * Only CSV data matches. The filter key comes from the owning element's crawl key.
     */
    @Override
    public final boolean matches(final AbstractLink data) {
        return ResponseChecks.isRedirect(data);
    }

    @Override
    public final SeoElementFilterKey getKey() {
        return this.source.getCrawlKey();
    }
}
