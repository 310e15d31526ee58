/*
 * A SeoElementFilterStore that keeps nothing: add, remove, clear and flush do nothing, keys is
 * always empty, and getFilterMap throws.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class EmptyFilterStore implements SeoElementFilterStore {
    @Override
    public final Map<CrawlDiffType, Set<SeoElementFilterKey>> getFilterMap(AbstractLink abstractLink) {
        // Callers must not ask this store for a link's filter map, because every call throws
        // UnsupportedOperationException instead of returning an empty map.
        throw new UnsupportedOperationException();
    }

    /**
     * Additions are discarded, so keys stays empty afterwards.
     */
    @Override
    public final void add(String address, CrawlDiffType crawlDiffType, SeoElementFilterKey seoElementFilterKey) {

    }

    @Override
    public final void remove(String address, CrawlDiffType crawlDiffType, SeoElementFilterKey seoElementFilterKey) {

    }

    @Override
    public final Set<String> keys() {
        return Collections.emptySet();
    }

    @Override
    public final void clear() {

    }

    @Override
    public final void flush() {

    }
}
