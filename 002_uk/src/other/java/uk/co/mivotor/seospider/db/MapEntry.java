/*
 * Mutable Map.Entry pairing a String key with a value of type
 * uk.co.mivotor.seospider.api.h.id1986286646; it implements the raw Map.Entry, so all of its
 * accessors work in Object.
 */
package uk.co.mivotor.seospider.db;

import java.util.Map;

final class MapEntry implements Map.Entry {
    private String key;
    private uk.co.mivotor.seospider.api.h.id1986286646 value;

    public MapEntry(String key, uk.co.mivotor.seospider.api.h.id1986286646 value) {
        this.key = key;
        this.value = value;
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        uk.co.mivotor.seospider.api.h.id1986286646 previous = this.value;
        this.value = (uk.co.mivotor.seospider.api.h.id1986286646) obj;
        return previous;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }
}
