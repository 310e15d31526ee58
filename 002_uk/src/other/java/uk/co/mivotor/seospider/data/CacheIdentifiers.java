/*
 * Maps string keys to Integer ids held in an id408850257 and, separately, hands out ids from a
 * counter; every method locks on the instance.
 */
package uk.co.mivotor.seospider.data;

import uk.co.mivotor.utils.utils.id408850257;

public final class CacheIdentifiers {
  private static final int DEFAULT_CAPACITY = 100000;
  private static int capacity = 100000;
  private id408850257<String, Integer> cache = new id408850257<>(CacheIdentifiers.capacity);
  private int counter = 0;

  public final synchronized void put(String key, Integer id) {
    this.cache.put(key, id);
  }

  public final synchronized void setCounter(int counter) {
    this.counter = counter;
  }

  /**
   * Pre-increments, so after setCounter(5) this returns 6; clear does not reset the counter, so
   * ids keep rising after a clear.
   */
  public final synchronized int nextId() {
    return ++this.counter;
  }

  public final synchronized Integer get(String key) {
    return this.cache.get(key);
  }

  public final synchronized void clear() {
    this.cache.clear();
  }
}
