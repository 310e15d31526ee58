/*
 * Holds a name together with a map from each SEO element to its set of filter keys; both are
 * stored as given, without copying, and returned as is by the two accessors.
 */
package uk.co.mivotor.seospider.l;

import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;

/** Pairs a name with the filter keys of each SEO element. */
final class TableFilterKeys {

    private final String name;
    private final Map<seo.spider.seoelements.id695894389, Set<SeoElementFilterKey>> filters;

    TableFilterKeys(String name,
            Map<seo.spider.seoelements.id695894389, Set<SeoElementFilterKey>> filters) {
        this.name = name;
        this.filters = filters;
    }

    final String name() {
        return this.name;
    }

    final Map<seo.spider.seoelements.id695894389, Set<SeoElementFilterKey>> filters() {
        return this.filters;
    }
}
