package uk.co.mivotor.seospider.dbupgrade;

import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Pairs a name with the filter keys grouped by row sink; both values are kept as passed in, and
 * null is not checked.
 */
final class UrlRow {

    private final String name;

    private final Map<CrawlDiffType, Set<SeoElementFilterKey>> filterKeys;

    UrlRow(final String n, final Map<CrawlDiffType, Set<SeoElementFilterKey>> fk) {
        name = n;
        filterKeys = fk;
    }

    /**
     * Returns the name given to the constructor.
     */
    final String getUrl() {
        return name;
    }

    /**
     * Returns the map that was passed in, so later changes to it show here.
     */
    final Map<CrawlDiffType, Set<SeoElementFilterKey>> getEntries() {
        return filterKeys;
    }
}
