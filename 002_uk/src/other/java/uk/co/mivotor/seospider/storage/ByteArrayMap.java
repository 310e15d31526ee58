/*
 * Holds ByteArray values in a ConcurrentHashMap whose keys are the strings
 * id1310657467.id1986286646 returns for each caller's address, never the raw address. get never
 * returns null for a missing key; it falls back to a new ByteArray.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uk.co.mivotor.db.utils.ByteArray;

public final class ByteArrayMap {

    private final id1310657467 keyResolver;
    private final Map<String, ByteArray> values;

    public ByteArrayMap(final id1310657467 keyResolver) {
        this.keyResolver = keyResolver;
        values = new ConcurrentHashMap<>();
    }

    /**
     * When id142006137 is true the call does nothing, so any value already stored for that address
     * is kept.
     */
    public void put(final String address, final ByteArray byteArray) {
        if (!byteArray.id142006137()) {
            // Entries are keyed by the resolved address; get, remove and containsKey resolve the
            // address the same way.
            values.put(keyResolver.id1986286646(address), byteArray);
        }
    }

    public ByteArray get(final String address) {
        // The fallback is built on every call, even on a hit, and is never stored, so changing it
        // does not change the map.
        return values.getOrDefault(keyResolver.id1986286646(address), new ByteArray());
    }

    public void remove(final String address) {
        values.remove(keyResolver.id1986286646(address));
    }

    public boolean containsKey(final String address) {
        return values.containsKey(keyResolver.id1986286646(address));
    }

    public void clear() {
        values.clear();
    }
}
