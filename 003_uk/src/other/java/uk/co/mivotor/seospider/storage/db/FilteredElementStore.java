/*
 * Buffers filter keys per page URL in memory and writes them to a FilterKeyTable in one go when
 * getKeys is called. Adds touch only the buffer, removals hit both buffer and table, and getLinks
 * reads the table alone, so keys added since the last getKeys are not returned by it. The table is
 * fetched from the DbContextManager on every access.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.DbContextManager;
import uk.co.mivotor.seospider.db.FilterKeyTable;
import uk.co.mivotor.seospider.storage.ElementStore;

public final class FilteredElementStore implements ElementStore {

    private final DbContextManager provider;
    private final FilterKeyType filterKeyType;
    /**
     * Keyed by encoded URL; emptied by getKeys and clear.
     */
    private Map<String, SeoElementFilter> pageFilters;

    FilteredElementStore(FilterKeyType filterKeyType, DbContextManager provider) {
        this.provider = provider;
        this.filterKeyType = filterKeyType;
        this.pageFilters = new HashMap<>();
    }

    @Override
    public final Map getLinks(AbstractCacheableData cacheableData) {
        return getDatabase().loadFilters(cacheableData.getEncodedUrl());
    }

    @Override
    public final void addElement(String encodedUrl, RowSink elementType, SeoElementFilterKey filterKey) {
        addFilterWithName(encodedUrl, null, elementType, filterKey);
    }

    public final void addFilterWithName(String encodedUrl, String name, RowSink elementType, SeoElementFilterKey filterKey) {
        // computeIfAbsent means the name is used only when the URL has no buffered entry yet;
        // later names, including the null from addElement, are ignored.
        this.pageFilters.computeIfAbsent(encodedUrl, s -> new SeoElementFilter(name)).addFilterKey(elementType, filterKey);
    }

    @Override
    public final void removeElement(String encodedUrl, RowSink elementType, SeoElementFilterKey filterKey) {
        SeoElementFilter elementFilter;
        if ((elementFilter = pageFilters.get(encodedUrl)) != null) {
            elementFilter.removeFilterKey(elementType, filterKey);
        }

        // The table is updated even when nothing is buffered, since an earlier flush may already
        // have stored the key.
        getDatabase().removeFilterKey(encodedUrl, elementType, filterKey);
    }

    @Override
    public final Set<String> getKeys() {
        // Writes the pending in-memory filters to the table, then forgets them
        pageFilters.entrySet().forEach(entry -> {
            String encodedUrl = entry.getKey();
            SeoElementFilter inMemElements = entry.getValue();
            getDatabase().updateFilters(
                    encodedUrl,
                    inMemElements.siteKey,
                    inMemElements.filterKeysByElement
            );
        });

        // Copied before clearing, so the caller gets the URLs that were just flushed.
        Set<String> keys = new HashSet<>(pageFilters.keySet());
        pageFilters.clear();
        return keys;
    }

    @Override
    public final void clear() {
        // Drops the table and discards pending in-memory filters.
        pageFilters.clear();
        getDatabase().dropTable();
    }

    private FilterKeyTable getDatabase() {
        return provider.tableFor(filterKeyType);
    }
}
