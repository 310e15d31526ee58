/*
 * Maps URLs to integer ids in an LruCache capped at maxSize (100000) and hands out ids from a
 * separate counter. Every method locks the instance, so setCounter(5) followed by nextId() yields
 * 6. clear leaves the counter untouched.
 */
package uk.co.mivotor.seospider.data;

import uk.co.mivotor.utils.utils.LruCache;

public final class UrlIdCache {

  private static final int MAX_SIZE = 100000;

  private static int maxSize = MAX_SIZE;

  private LruCache<String, Integer> cache;

  private int counter = 0;

  public UrlIdCache() {
    cache = new LruCache<>(maxSize);
  }

  public final synchronized void put(String mUrl, Integer mId) {
    cache.put(mUrl, mId);
  }

  public final synchronized void setCounter(int mCounter) {
    this.counter = mCounter;
  }

  public final synchronized int nextId() {
    return ++counter;
  }

  public final synchronized Integer get(String mUrl) {
    return cache.get(mUrl);
  }

  public final synchronized void clear() {
    cache.clear();
  }

}
