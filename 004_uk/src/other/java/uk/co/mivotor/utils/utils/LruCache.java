package uk.co.mivotor.utils.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * With access order on, get and put both refresh an entry, and the least recently used entry is
 * evicted once size exceeds the limit. Instances are not synchronized.
 */
public class LruCache<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1L;
	private int mCacheSize;

	public LruCache(int cacheSize) {
		// Initial capacity large enough to hold the cache without rehashing,
		// least-recently-used order
	    super(cacheSize << 1, 0.75f, true);
	    mCacheSize = cacheSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		if (size() > mCacheSize)
			return true;
		else
			return false;
	}
}
