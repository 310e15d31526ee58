/*
 * Holds a mutable key/value pair as a Map.Entry; only the value can change after construction.
 */
package uk.co.mivotor.seospider.db;

import java.util.Map;

final class GenericEntry<K, V> implements Map.Entry<K, V> {
	private K key;
	private V value;

	public GenericEntry(K key, V value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public final K getKey() {
		return key;
	}

	@Override
	public final V getValue() {
		return value;
	}

	/**
	 * Returns the value being replaced.
	 */
	@Override
	public final V setValue(V value) {
		V oldValue = this.value;
		this.value = value;
		return oldValue;
	}
}
