/*
 * Concurrent map from address strings to ByteArray values, backed by a ConcurrentHashMap so
 * threads can share one cache.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uk.co.mivotor.db.utils.ByteArray;

public final class ByteArrayCache {

    private final Normaliser normaliser;
    private final Map<String, ByteArray> cache;

    public ByteArrayCache(Normaliser normaliser) {
        this.normaliser = normaliser;
        cache = new ConcurrentHashMap<>();
    }

    public final void put(String address, ByteArray value) {
        // Empty values are never stored, so a later get returns a new empty ByteArray rather than
        // the one passed in.
        if (!value.isEmpty()) {
            cache.put(normaliser.normalise(address), value);
        }
    }

    public final ByteArray get(String address) {
        // A missing key yields a new empty ByteArray, never null, and a fresh default is built on
        // every call.
        ByteArray value = cache.getOrDefault(address, new ByteArray());
        return value;
    }

    public final void remove(String address) {
        cache.remove(address);
    }

    public final boolean contains(String address) {
        return cache.containsKey(address);
    }

    public final void clear() {
        cache.clear();
    }
}
