/*
 * Caches LinkEntries per language string in front of the results store held by DbContextManager.
 * The resultsMap field selects the mode. Null means no caching, and every lookup goes to the
 * store. After clear it is an unbounded HashMap. After removeLanguage it is an LruCache holding
 * 100 entries.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.HashMap;
import java.util.Map;

import seo.spider.results.LinkEntries;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.DbContextManager;
import uk.co.mivotor.seospider.storage.CountsStore;
import uk.co.mivotor.utils.utils.LruCache;

public final class PageResultsCache implements CountsStore {
	private final DbContextManager cacheOwner;

	private Map<String, LinkEntries> resultsMap = null;

	public PageResultsCache(DbContextManager cacheOwner) {
		this.cacheOwner = cacheOwner;
	}

	@Override
	public final synchronized LinkEntries getErrorCounts(String language) {
		if (resultsMap != null) {
			// computeIfAbsent stores nothing when the loader returns null, so such a language is
			// loaded again next time; loadFromStore re-enters the same monitor.
			return resultsMap.computeIfAbsent(language, this::loadFromStore);
		} else {
			return loadFromStore(language);
		}
	}

	@Override
	public final synchronized void clear() {
		resultsMap = new HashMap<>();
	}

	@Override
	public final void removeLanguage(int opLanguageId) {
		resultsMap = new LruCache<>(100);
	}

	@Override
	public final synchronized void clearAll() {
		resultsMap = null;
	}

	@Override
	public final void increment(AbstractCacheableData item) {
		// not tracked by this store
	}

	@Override
	public final void decrement(AbstractCacheableData item) {
		// not tracked by this store
	}

	private synchronized LinkEntries loadFromStore(String language) {
		return cacheOwner.getResultsStore().load(language);
	}
}
