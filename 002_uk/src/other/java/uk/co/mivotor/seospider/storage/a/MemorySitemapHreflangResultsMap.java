/*
 * Indexes id769725354 items two ways: hreflangMap holds lists under string keys and sitemapLocMap
 * holds the list stored for each sitemap key. Adding appends data.id142006137()'s lists to
 * hreflangMap and stores data.id185793919() under data.id1986286646(). Removing by sitemap key
 * takes that list out and deletes each item from the hreflangMap list under its id234677204 key,
 * dropping lists that become empty. Only sitemapLocMap is serialised; reading rebuilds hreflangMap
 * from it by each item's id234677204 value.
 */
package uk.co.mivotor.seospider.storage.a;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.seospider.data.id1926862222;
import uk.co.mivotor.seospider.data.id769725354;
import uk.co.mivotor.seospider.storage.id1310657467;

public final class MemorySitemapHreflangResultsMap implements uk.co.mivotor.seospider.storage.id247932021 {

    private Map<String, List<id769725354>> hreflangMap;
    private Map<String, List<id769725354>> sitemapLocMap;

    public MemorySitemapHreflangResultsMap() {
        hreflangMap = new HashMap<>();
        sitemapLocMap = new HashMap<>();
    }

    @Override
    public final void id1986286646(final id1926862222 data) {
        for (final Map.Entry<String, List<id769725354>> entry : data.id142006137().entrySet()) {
            hreflangMap.computeIfAbsent(entry.getKey(), s -> new ArrayList<>()).addAll(entry.getValue());
        }
        sitemapLocMap.put(data.id1986286646(), data.id185793919());
    }

    @Override
    public final List<id769725354> id1986286646(final String lang) {
        final List<id769725354> results = hreflangMap.get(lang);
        if (results == null) {
            // Unknown keys get an immutable empty list; known keys get the stored list itself, so
            // a caller that changes it changes this map.
            return Collections.emptyList();
        } else {
            return results;
        }
    }

    @Override
    public final List<id769725354> id142006137(final String sitemapLoc) {
        final List<id769725354> removed = sitemapLocMap.remove(sitemapLoc);
        if (removed != null) {
            for (final id769725354 hreflang : removed) {
                // Each item is looked up by its id234677204 value, the same key used to regroup
                // items on read, so the list for that key has to exist for every removed item.
                final List<id769725354> sitemapHreflang = hreflangMap.get(hreflang.id234677204());
                // List.remove drops only the first equal element, so an item appended twice stays
                // once.
                sitemapHreflang.remove(hreflang);
                if (sitemapHreflang.isEmpty()) {
                    hreflangMap.remove(hreflang.id234677204());
                }
            }
        }
        // Unknown keys give an immutable empty list; known keys give the list just taken out of
        // sitemapLocMap.
        return removed == null ? Collections.emptyList() : removed;
    }

    @Override
    public synchronized void id1986286646(final id1310657467 resolver) {
        // Replaces hreflangMap with what resolver.id1986286646 builds from it, given the
        // resolver's key function, a value function that updates every item with the resolver and
        // returns the same list, and HashMap::new as the map factory.
        hreflangMap = resolver.id1986286646(hreflangMap,
                resolver::id1986286646,
                v -> {
                    v.forEach(item -> item.id1986286646(resolver));
                    return v;
                },
                HashMap::new);
    }


    @Override
    public synchronized void id1986286646(final java.io.ObjectOutputStream s) throws java.io.IOException {
        // Writes an unmodifiable copy of sitemapLocMap taken under the lock, writing each list
        // through writeSitemapList.
        uk.co.mivotor.utils.N.id.id1986286646(
                Collections.unmodifiableMap(new HashMap<>(sitemapLocMap)),
                s,
                uk.co.mivotor.utils.N.id499292051.id142006137(),
                this::writeSitemapList
        );
    }

    @Override
    public synchronized void id1986286646(final java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
        // Reads back a HashMap of sitemap keys to lists, decoding each list through
        // readSitemapList.
        sitemapLocMap = uk.co.mivotor.utils.N.id.id1986286646(
                s,
                HashMap::new,
                uk.co.mivotor.utils.N.id499292051.id1986286646(),
                this::readSitemapList);

        // Must run after sitemapLocMap is replaced. hreflangMap is not cleared first, so items are
        // appended to any lists it already holds.
        sitemapLocMap.values().stream()
                .flatMap(List::stream)
                .forEach(hreflang -> hreflangMap
                        .computeIfAbsent(hreflang.id234677204(), s1 -> new ArrayList<>())
                        .add(hreflang));

    }

    /**
     * Returns the live map, not a copy, so changes made by the caller reach this object.
     */
    public Map<String, List<id769725354>> getSitemapLocMap() {
        return sitemapLocMap;
    }

    @Override
    public String toString() {
        return "MemorySitemapHreflangResultsMap [mHreflangMap=" + hreflangMap + ", mSitemapLocMap=" + sitemapLocMap
                + "]";
    }

    /**
     * Each element is decoded by data.id1986286646.id1986286646 and cast to id769725354, the
     * reverse of writeSitemapList.
     */
    private List readSitemapList(final ObjectInputStream s) throws IOException, ClassNotFoundException {
        return uk.co.mivotor.utils.N.id406866189.id1986286646(s,
                (input) -> (id769725354) uk.co.mivotor.seospider.data.id1986286646.id1986286646(input));
    }

    private void writeSitemapList(final List sitemapList, final ObjectOutputStream s) throws IOException {
        // Each element is written by its own id1986286646 method, which readSitemapList reverses.
        uk.co.mivotor.utils.N.id406866189.id1986286646(sitemapList, s, id769725354::id1986286646);
    }
}
