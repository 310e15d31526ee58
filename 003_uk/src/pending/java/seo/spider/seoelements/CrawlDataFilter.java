package seo.spider.seoelements;

import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Filters out CSV files.
 *
 */
public final class CrawlDataFilter implements SeoElementFilter {
    /**
     * Element owning this filter.
     */
    private AbstractSeoElement2 source;

    /**
     * Creates a {@code CrawlDataFilter}.
     *
     * @param source the element.
     */
    public CrawlDataFilter(final AbstractSeoElement2 source) {
        this.source = source;
    }

    /**
     * Only CSV data matches. The filter key comes from the owning element's crawl key.
     */
    @Override
    public final boolean matches(final AbstractCacheableData data) {
        return ContentTypeChecks.isCsv(data);
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        return this.source.getCrawlKey();
    }
}
