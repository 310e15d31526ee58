/*
 * Fills Guava cache misses keyed by URL string by looking the key up in the incoming record cache
 * that the context manager selects. When that lookup returns null, it logs at debug level and
 * returns a new MemorySpiderURL for the key, so load never returns null.
 */
package uk.co.mivotor.seospider.data;

import com.google.common.cache.CacheLoader;

final class LinkCacheLoader extends CacheLoader<String, MemorySpiderURL> {

  private DbContextManager mContextManager;

  LinkCacheLoader(DbContextManager pManager) {
    this.mContextManager = pManager;
  }

  @Override
  public MemorySpiderURL load(String pKey) {
    MemorySpiderURL lUrl =
        mContextManager.selectIncomingRecordCache()
            .lookup(pKey, mContextManager.mConfig);
    if (lUrl == null) {
      DbContextManager.log.debug(() -> "Couldn't find " + pKey + " in cache, so returning default");
      lUrl = new MemorySpiderURL(pKey, mContextManager.mConfig);
    }
    return lUrl;
  }
}
