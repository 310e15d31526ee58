/*
 * Memoises the non-indexable reasons text that ElementFilters computes for each link, keyed by the
 * normalised URL and storing normalised text. get computes the text on the first request and
 * returns the stored string afterwards. isEmpty goes through get, so it also fills the cache.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;

public final class ComputedStringCache {
    private final Map<String, String> cache = new ConcurrentHashMap<>();

    private final Normaliser normaliser;

    public ComputedStringCache(Normaliser normaliser) {
        this.normaliser = normaliser;
    }

    public final void remove(AbstractLink abstractLink) {
        cache.remove(abstractLink.getUrl());
    }

    public final boolean isEmpty(AbstractLink abstractLink) {
        return get(abstractLink).isEmpty();
    }

    public final String get(AbstractLink abstractLink) {
        // On a ConcurrentHashMap, computeIfAbsent applies the function at most once per absent
        // key, so concurrent callers for the same URL share one computed result.
        return cache.computeIfAbsent(keyOf(abstractLink), s -> {
            var value = ElementFilters.getNonIndexableReasons(abstractLink);
            return normalise(value);
        });
    }

    private String keyOf(AbstractLink abstractLink) {
        var key = abstractLink.getUrl();
        return normalise(key);
    }

    private String normalise(String str){
        return normaliser.normalise(str);
    }
}
