package uk.co.mivotor.utils.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An LRU (Least Recently Used) cache. This behaves like a LinkedHashMap, but removes least recently used entries when
 * the size of the cache is above a max size.
 */
public final class LruCache<K,V> extends LinkedHashMap<K,V>
{
	/**
	 * The max size of the cache.
	 */
	private int maxSize;

	public LruCache(int maxSize)
	{
		//noinspection MagicNumber
		super(2 * maxSize, 0.75f, true); //accessOrder param is set to true
		this.maxSize = maxSize;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry<K,V> eldest)
	{
		//Removes LRU:
		return size() > maxSize;
	}
}
