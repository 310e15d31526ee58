/*
 * An insertion-ordered map that lower-cases String keys on put and get, so lookups ignore case.
 */
package uk.co.mivotor.utils.V.i;

import java.util.LinkedHashMap;

final class LowerCaseMap<T> extends LinkedHashMap<String, T> {
	
	@Override
	public final T get(final Object key) {
		return super.get(((String) key).toLowerCase());
	}
	
	@Override
	public final T put(final String key, final T value) {
		return super.put(key.toLowerCase(), value);
	}
	
}
