/*
 * Serves inlink entries for a URL from the database through DbContext, with an optional in-memory
 * map in front. There is no map at first, so every lookup goes to the database until clear or
 * prune installs one, and flush removes it again. add and remove do nothing, so cached entries are
 * never updated per link; they are only dropped when the whole map is replaced.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.HashMap;
import java.util.Map;

import seo.spider.results.LinkEntries;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.storage.UrlDataStore;
import uk.co.mivotor.utils.utils.LruCache;

public final class CachedResultsStore implements UrlDataStore {


	private final DbContext dataStore;
	
	public CachedResultsStore(final DbContext storage) {
		this.dataStore = storage;
	}
	
	private Map<String, LinkEntries> cache = null;
	
    @Override
    public final void add(AbstractLink link) {
    	// do nothing
    }

    @Override
    public final void remove(AbstractLink link) {
    	// do nothing
    }

    @Override
    public final synchronized LinkEntries getResults(String url) {
    	// served from the cache when one is active, otherwise loaded directly
    	if (cache != null) {    
    		// computeIfAbsent loads each URL the first time it is asked for and then returns the
    		// stored entry; if getInlinks returns null, nothing is stored and the next call loads
    		// again.
    		return cache.computeIfAbsent(url, this::loadResult);
    	}
        return loadResult(url);
    }
    
    @Override
    public final synchronized void clear() {
        // A plain HashMap has no bound, so it keeps one entry for every distinct URL until it is
        // replaced.
        cache = new HashMap<>();
    }
    
    @Override
    public final void prune(int limit) {
        // Swaps in a new LruCache built with 100 and discards whatever the previous map held.
        cache = new LruCache<>(100);
    }
    
    @Override
    public final synchronized void flush() {
    	// disables caching
        cache = null;
    }

    private synchronized LinkEntries loadResult(String url) {
        return dataStore.getLocalStats().getInlinks(url);
    }

}
