/*
 * Caches, per data object, a string computed from id476788963.id142006137 and passed through the
 * key resolver, stored under the resolved form of the data's id945878610 value. The first get for
 * a key computes and stores the value; later calls return it until remove drops the entry.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uk.co.mivotor.seospider.data.id476788963;
import uk.co.mivotor.seospider.data.id995128248;

public final class UrlCache {

    private final id1310657467 keyResolver;
    private final Map<String, String> cache = new ConcurrentHashMap<>();

    public UrlCache(final id1310657467 keyResolver) {
        this.keyResolver = keyResolver;
    }

    /**
     * Removal uses the resolved key, the same key under which get stores the entry.
     */
    public void remove(final id995128248 data) {
        cache.remove(keyOf(data));
    }

    public boolean isEmpty(final id995128248 data) {
        // Goes through get, so checking a data object that is not cached also computes and stores
        // its value.
        return get(data).isEmpty();
    }

    public String get(final id995128248 data) {
        // On a ConcurrentHashMap the function runs at most once per absent key even under
        // concurrent calls.
        return cache.computeIfAbsent(keyOf(data), s -> resolve(id476788963.id142006137(data)));
    }

    private String keyOf(final id995128248 data) {
        return resolve(data.id945878610());
    }

    private String resolve(final String normalised) {
        return keyResolver.id1986286646(normalised);
    }
}
