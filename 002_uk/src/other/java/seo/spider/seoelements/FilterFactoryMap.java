/*
 * Holds at most one FilterFactory per SeoElementFilterKey in an EnumMap. get returns null for a
 * key with no factory, and put replaces any earlier factory for that key.
 */
package seo.spider.seoelements;

import java.util.EnumMap;
import java.util.Map;

final class FilterFactoryMap {

    private final Map<SeoElementFilterKey, FilterFactory> factories = new EnumMap<>(SeoElementFilterKey.class);

    final FilterFactory get(final SeoElementFilterKey key) {
        return factories.get(key);
    }

    final void put(final SeoElementFilterKey key, final FilterFactory value) {
        factories.put(key, value);
    }

    final void remove(final SeoElementFilterKey key) {
        factories.remove(key);
    }
}
