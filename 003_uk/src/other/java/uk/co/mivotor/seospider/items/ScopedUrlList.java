/*
 * Gives one view of cached row lists, fixed by a list type number, a row sink and a filter key.
 * Most calls are forwarded to the RawUrlList that the source returns for that triple, which is
 * looked up afresh on each call. Adding and removing rows fans out over the lists named by a row's
 * indexes, and list 1 acts as the main list. The bulk methods act on every list the source holds,
 * not only those of this sink and key.
 */
package uk.co.mivotor.seospider.items;

import static uk.co.mivotor.seospider.util.ListIndexUtils.excludeOne;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.displaystrategy.DisplayStrategyApi;
import seo.spider.displaystrategy.SortData;
import seo.spider.results.ResultsListener;
import seo.spider.seoelements.SeoElementCache;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Public facade of the list of URLs.
 */
public class ScopedUrlList implements Iterable<AbstractCacheableData> {

	/**
	 * No RawUrlList is held here; each method asks this source for its list anew.
	 */
	private final UrlListSource cache;
	private final int type;
	private final RowSink scope;
	private final SeoElementFilterKey filterKey;


	public ScopedUrlList(final SeoElementCache cache, final int type, final RowSink scope, final SeoElementFilterKey filterKey) {
		this.cache = cache;
		this.type = type;
		this.scope = scope;
		this.filterKey = filterKey;
	}


	/**
	 * Adds the given URL to this list.
	 * @param url the URL to add
	 */
	public final void addUrl(final AbstractCacheableData url) {
		getUrlList().addUrl(url);
	}

	/**
	 * Removes the URL of the given row from this list only.
	 * @param url the row whose URL is removed
	 */
	public final void addByUrl(AbstractCacheableData url) {
		getUrlList().removeByUrl(url.getUrl());
	}

	/**
	 * Adds a given URL to all lists indicated by its indexes.
	 * @param url the URL to add
	 */
	public final void addToTypes(final AbstractCacheableData url) {
		// Only meant for the view of type 1; each index of the row picks a list of the same sink
		// and key to add the row to.
		assert type == 1;
		for (int idx : url.getIndexes()) {
			RawUrlList urls = cache.getList(idx, scope, filterKey);
			urls.addUrl(url);

			// The list at index 1 also gets updateUrl after addUrl, so its copy of the row is
			// refreshed as well.
			if (idx == 1) {
				urls.updateUrl(url);
			}
		}
	}

	public final void addAll(final Collection<AbstractCacheableData> list) {
		for (final AbstractCacheableData url : list) {
            addToTypes(url);
        }
	}

	/**
	 * Uses the caller's index set rather than the row's own indexes, and the list's add rather
	 * than addUrl.
	 */
	public final void addToSlots(final Set<Integer> indexes, final AbstractCacheableData url) {
		assert type == 1;
		for (int idx : indexes) {
			RawUrlList urls = cache.getList(idx, scope, filterKey);
			urls.add(url);
		}
	}

	/**
	 * Strips URL from all lists.
	 *
	 * @param row to be removed
	 * @return instance if found, null otherwise
	 */
	public final AbstractCacheableData getByUrl(final AbstractCacheableData row) {
		// Matches by the row's URL, not by identity, and goes through findUrl, so the row is
		// removed as well as returned.
		return findUrl(row.getUrl());
	}

	/**
	 * Strips URL from all lists.
	 *
	 * @param key the URL to remove
	 * @return instance if found, null otherwise
	 */
	public final AbstractCacheableData findUrl(final String key) {
		AbstractCacheableData result;
 		// List 1 decides. Only a row found and removed there leads to removal from the other lists
 		// that excludeOne yields from its indexes. A URL missing from list 1 leaves every list
 		// untouched and returns null.
 		if ((result = cache.getList(1, scope, filterKey).removeByKey(key)) != null) {
			for (int idx : excludeOne(result.getIndexes())) {
				RawUrlList urls = cache.getList(idx, scope, filterKey);
				urls.removeByKey(key);
			}
		}
		return result;
	}

	/**
	 * Drops the lists of this sink and filter key from the source, whatever their type.
	 */
	public final void clearCache() {
		cache.removeList(scope, filterKey);
	}

	public final boolean containsUrl(final String key) {
		return getUrlList().contains(key);
	}

	public int size() {
		return getUrlList().size();
	}


	public final List<AbstractCacheableData> getUrls() {
		return getUrlList().getUrls();
	}

	public final DisplayStrategyApi getSpider() {
		return getUrlList().getDisplayApi();
	}

	public final List<AbstractColumnData> getColumnData() {
		return getUrlList().getColumnData();
	}

	public final Map<String, AbstractColumnData> getColumnMap() {
		return getUrlList().getColumnMap();
	}

	public final SortData getOwner() {
		return getUrlList().getSettings();
	}

	public final SeoElementFilterKey getFilterKey() {
		return filterKey;
	}


	public final void addResult(final ResultsListener listener) {
		getUrlList().addResult(listener);
	}

	/**
	 * Unlike addResult, this tolerates a source that gives back no list.
	 */
	public final void removeResult(final ResultsListener listener) {
		final RawUrlList urlList = getUrlList();
		if (urlList != null) {
			urlList.removeResult(listener);
		}
	}

	public final boolean isEmpty() {
		return getUrlList().isEmpty();
	}

	public final AbstractCacheableData getUrlAt(final int position) {
		return getUrlList().get(position);
	}

	public final Object getValue(final int row, final int columnId) {
		return getUrlList().getValue(row, columnId);
	}

	public final Object getValueFor(final AbstractCacheableData url, final int columnId) {
		return getUrlList().getValueFor(url, columnId);
	}

	/**
	 * This and the other bulk methods below run over every list in the source, so they also touch
	 * lists of other sinks and filter keys.
	 */
	public void saveAll() {
		allLists()
				.forEach(RawUrlList::saveAll);
	}

	public void commitAll() {
		allLists()
				.forEach(RawUrlList::commit);
	}

	public void removeAll() {
		allLists()
				.forEach(RawUrlList::removeAll);
	}

	public void resetAll() {
		allLists()
				.forEach(RawUrlList::resetAll);
	}

	public void refreshAll() {
		allLists()
				.forEach(RawUrlList::invalidateView);
	}

	public void clearAll() {
		allLists()
				.forEach(RawUrlList::invalidateCache);
	}

	/**
	 * Runs invalidateCounts on every list, while recountAll and flushAll run invalidateStats and
	 * invalidateSorting.
	 */
	public void sortAll() {
		allLists()
				.forEach(RawUrlList::invalidateCounts);
	}

	public void recountAll() {
		allLists()
				.forEach(RawUrlList::invalidateStats);
	}

	/**
	 * Removes the row from every list in the source, not only from this view's list.
	 */
	public final void refreshUrl(final AbstractCacheableData url) {
		allLists()
				.forEach(urlList -> urlList.removeUrl(url));
	}

	public void flushAll() {
		allLists()
				.forEach(RawUrlList::invalidateSorting);
	}

	public final void setActive(final boolean u) {
		allLists()
				.forEach(urlList -> urlList.setActive(u));
	}

	public final void resetCache() {
			getUrlList().recalculate();
	}


	@Override
	public String toString() {
		return getUrlList().toString();
	}

	@Override
	public Iterator<AbstractCacheableData> iterator() {
		return getUrlList().iterator();
	}


	/**
	 * Resolves the list for this view's type, sink and key; the single-list methods above all
	 * reach their list through here.
	 */
	public final RawUrlList getUrlList() {
		return cache.getList(type, scope, filterKey);
	}

	/**
	 * Get all lists of the cache.
	 *
	 * @return a collection
	 */
	private Collection<RawUrlList> allLists() {
		return cache.getAll();
	}
}
