/*
 * Keeps one FilterRegistry per SeoElementFilterKey in an EnumMap, behind package-private get, put
 * and remove methods.
 */
package seo.spider.seoelements;

import java.util.EnumMap;
import java.util.Map;

/**
 * Simple wrapper around a map of enum to object.
 */
final class FilterKeyMap {
    private final Map<SeoElementFilterKey, FilterRegistry> filters;

    FilterKeyMap() {
        // An EnumMap rejects null keys on put, but returns null from get for a null key or for a
        // key that was never put.
        this.filters = new EnumMap<>(SeoElementFilterKey.class);
    }

    final FilterRegistry get(SeoElementFilterKey key) {
        return this.filters.get(key);
    }

    final void put(SeoElementFilterKey key, FilterRegistry registry) {
        this.filters.put(key, registry);
    }

    final void remove(SeoElementFilterKey key) {
        this.filters.remove(key);
    }
}
