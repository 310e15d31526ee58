/*
 * Holds a raw Map.Entry that pairs a String key with an ApiMetrics value.
 */
package uk.co.mivotor.seospider.db;

import java.util.Map;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;

final class KeyValueEntry implements Map.Entry {
	private String key;
	private ApiMetrics value;

	public KeyValueEntry(String key, ApiMetrics value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * The cast runs before the assignment, so a non-ApiMetrics argument throws ClassCastException
	 * and leaves the stored value unchanged.
	 */
	@Override
	public final Object setValue(Object value) {
		ApiMetrics oldValue = this.value;
		this.value = (ApiMetrics) value;
		return oldValue;
	}

	@Override
	public final Object getValue() {
		return this.value;
	}

	@Override
	public final Object getKey() {
		return this.key;
	}
}
