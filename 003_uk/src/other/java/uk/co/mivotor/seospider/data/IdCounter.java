/*
 * Hands out sequential ids and caches ids by string key in an LRU cache. Every method is
 * synchronized on the instance.
 */
package uk.co.mivotor.seospider.data;

import uk.co.mivotor.utils.utils.LruCache;

public final class IdCounter {

	private static final int DEFAULT_CAPACITY = 100_000;
	private static int defaultCapacity = DEFAULT_CAPACITY;
	/**
	 * The size is read from defaultCapacity when each instance is created.
	 */
	private LruCache<String, Integer> idsByKey = new LruCache<>(defaultCapacity);
	private int counter = 0;

	public synchronized void put(String key, Integer idx) {
		idsByKey.put(key, idx);
	}

	public synchronized void setCounter(int counter) {
		this.counter = counter;
	}

	public synchronized int nextId() {
		// Pre-increments, so after setCounter(5) the next id is 6; clear empties the cache but
		// leaves the counter alone.
		return ++counter;
	}

	public synchronized Integer get(String key) { return idsByKey.get(key); }

	public synchronized void clear() {
		idsByKey.clear();
	}


}
