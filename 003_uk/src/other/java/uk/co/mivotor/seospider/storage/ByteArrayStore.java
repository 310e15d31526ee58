/*
 * Thread-safe map from encoded URL to a byte array, with each key interned through the shared
 * StringPool on insert. Empty arrays are never stored, and lookups for missing URLs return an
 * empty array instead of null, so "absent" and "stored empty" look the same to callers of get.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uk.co.mivotor.db.utils.ByteArray;

public final class ByteArrayStore
{
    private final StringPool pool;
    private final Map<String, ByteArray> entries;

    public ByteArrayStore(final StringPool pool)
    {
        this.pool = pool;
        this.entries = new ConcurrentHashMap<>();
    }

    public final void put(final String encodedUrl, final ByteArray value)
    {
        // Skipping empty values keeps the map holding only URLs that have data, so contains
        // returns true only for non-empty entries.
        if (!value.isEmpty())
        {
            entries.put(pool.intern(encodedUrl), value);
        }
    }

    public final ByteArray get(final String encodedUrl)
    {
        // A new empty ByteArray is built on every call, even when the key is present, and it is
        // not added to the map.
        return entries.getOrDefault(encodedUrl, new ByteArray());
    }

    public final void remove(final String encodedUrl)
    {
        entries.remove(encodedUrl);
    }

    public final boolean contains(final String encodedUrl)
    {
        return entries.containsKey(encodedUrl);
    }

    public final void clear()
    {
        entries.clear();
    }
}
