/*
 * Pairs a String key with an ApiMetrics value as a raw Map.Entry. The value can be replaced
 * through setValue, but no method changes the key.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Map;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

final class UrlEntry implements Map.Entry {
    private String key;
    private ApiMetrics value;

    /**
     * Instantiates a new Url entry.
     *
     * @param key   the key
     * @param value the value
     */
    public UrlEntry(String key, ApiMetrics value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object setValue(Object obj) {
        final ApiMetrics old = this.value;
        // The cast throws ClassCastException for any non-null value that is not an ApiMetrics, and
        // the old value is then kept.
        this.value = (ApiMetrics) obj;
        return old;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final Object getKey() {
        return key;
    }
}
