/*
 * Keeps an ordered list of crawled URL rows behind the instance lock and hands display work
 * (columns, cell values, row inclusion, refreshes) to a DisplayStrategyApi, while a
 * ResultsListenerGroup hears about starts, stops, additions and removals. Adding a row appends it,
 * lets the strategy decide whether the view changed, then notifies listeners. Removing by key also
 * drops the row from the element store picked by the strategy's filter key. Nearly every method is
 * synchronized, so list changes, listener events and strategy calls never interleave.
 */
package uk.co.mivotor.seospider.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.DisplayStrategyApi;
import seo.spider.displaystrategy.SortData;
import seo.spider.results.ResultsListener;
import seo.spider.results.ResultsListenerGroup;
import seo.spider.results.CrawlStorageType;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.storage.ElementStore;

/**
 * Raw list of URL rows, with its listeners and display strategy.
 */
public final class RawUrlList implements Iterable<AbstractCacheableData> {

	/**
	 * Gets start, stop, add and remove events, and is also passed into most strategy calls.
	 */
	private final ResultsListenerGroup listeners;
	/** Actual list of URLs. */
	private final List<AbstractCacheableData> list;

	private final DisplayStrategyApi displayApi;


	/**
	 * Starts with an empty list and no listeners; the strategy is kept exactly as given.
	 */
	RawUrlList(final DisplayStrategy dsProxy) {
		listeners = new ResultsListenerGroup();
		list = new ArrayList<>();
		displayApi = dsProxy;
	}

	@Override
	public final String toString() {
		return "RawSpiderUrlList [mList=" + list + "]";
	}


	@Override
	public final Iterator<AbstractCacheableData> iterator() {
		return new UrlListIterator(this);

	}

	/**
	 * Returns nothing: it empties the rows, signals stop to listeners, then prepares the strategy
	 * for the given storage type.
	 */
	public final synchronized void getOrCreateList(CrawlStorageType storageType) {
		list.clear();
		listeners.onStop();
		displayApi.prepare(storageType);
	}

	public final synchronized void updateFrom(CrawlStorageType storageType) {
		displayApi.populateRow(listeners, storageType);
	}

	public final synchronized void setActive(boolean active) {
		listeners.onStart();
		displayApi.setSelected(listeners, active);
	}

	/**
	 * Copies before wrapping, so later adds or removals never show in the returned list and
	 * callers cannot change it.
	 */
	final synchronized List<AbstractCacheableData> getUrls() {
		return Collections.unmodifiableList(new ArrayList<>(list));
	}

	public final synchronized DisplayStrategyApi getDisplayApi() {
		return displayApi;
	}

	final synchronized List<AbstractColumnData> getColumnData() {
		return displayApi.getColumns();
	}

	final synchronized Map<String, AbstractColumnData> getColumnMap() {
		return displayApi.getColumnMap();
	}

	final synchronized SortData getSettings() {
		return displayApi.getTab();
	}

	final synchronized void addResult(ResultsListener result) {
		listeners.addListener(result);
	}

	final synchronized void removeResult(ResultsListener result) {
		listeners.removeListener(result);
	}

	/**
	 * Unlike addUrl, this skips the strategy's inclusion check and only appends and notifies.
	 */
	final synchronized void add(AbstractCacheableData urlData) {
		list.add(urlData);
		listeners.onUrlAdded(urlData);
	}

	final synchronized int size() {
		return list.size();
	}

	final synchronized boolean isEmpty() {
		return list.isEmpty();
	}

	final synchronized AbstractCacheableData get(int index) {
		return list.get(index);
	}

	/**
	 * The row index goes straight to List.get, so an index outside 0 to size-1 throws
	 * IndexOutOfBoundsException.
	 */
	final synchronized Object getValue(int row, int columnId) {
		return getValueFor(get(row), columnId);
	}

	final synchronized Object getValueFor(AbstractCacheableData url, int columnId) {
		return displayApi.getCellValue(url, columnId);
	}

	/**
	 * Method that finds the URL in the list matching the given key.
	 * @param key the key of the URL to find
	 * @return the URL to return, or null if no URL contained the given key
	 */
	private synchronized AbstractCacheableData findByKey(String key) {
		AbstractCacheableData url = null;

		// Linear scan where the first row whose getKey equals the key wins; if nothing matches,
		// null is returned.
		for (int i = 0; i < list.size(); i++) {
			AbstractCacheableData row = list.get(i);
			if (row.getKey().equals(key)) {
				url = list.get(i);
				break;
			}
		}

		return url;
	}


	/**
	 * Matches on getKey, whereas removeByKey and removeByUrl compare their argument with getUrl.
	 */
	final synchronized boolean contains(String key) {
		if (null != findByKey(key)) {
			return true;
		}
		return false;
	}

	final synchronized void saveAll() {
		displayApi.initRow(listeners);
	}

	final synchronized void commit() {
		displayApi.refresh(listeners);
	}

	/**
	 * The list is left untouched; only the strategy update runs, then listeners get a start
	 * signal.
	 */
	final synchronized void removeAll() {
		displayApi.update(listeners);
		listeners.onStart();
	}

	final synchronized void resetAll() {
		displayApi.clearCache(listeners);
		listeners.onStart();
	}

	/**
	 * This and the other invalidate methods only signal start to listeners.
	 */
	final synchronized void invalidateView() {
		listeners.onStart();
	}

	final synchronized void invalidateCache() {
		listeners.onStart();
	}

	final synchronized void invalidateCounts() {
		listeners.onStart();
	}

	final synchronized void invalidateStats() {
		listeners.onStart();
	}

	/**
	 * The row stays in the list; only the inclusion check runs before the start signal.
	 */
	final synchronized void removeUrl(AbstractCacheableData url) {
		includeRow(url);
		listeners.onStart();
	}

	final synchronized void invalidateSorting() {
		listeners.onStart();
	}

	final synchronized void recalculate() {
		displayApi.remove(listeners);
	}

	/**
	 * The order matters: the strategy checks the row before listeners hear about it.
	 */
	final synchronized void addUrl(AbstractCacheableData row) {
		list.add(row);
		includeRow(row);
		listeners.onUrlAdded(row);
	}

	final synchronized AbstractCacheableData removeByKey(final String key) {
		AbstractCacheableData result = null;

		// Stops at the first URL match, so the break prevents the scan from moving onto elements
		// shifted down by the removal. If nothing matches, it returns null and the element store
		// is not touched.
		for (int i = 0; i < list.size(); i++) {
			AbstractCacheableData row = list.get(i);
			if (row.getUrl().equals(key)) {
				result = list.remove(i);
				listeners.onUrlRemoved(row);

				AbstractCacheableData removed = result;
				ElementStore elements = getElementStore(removed);

				elements.removeElement(removed.getUrl(), RowSink.CURRENT, displayApi.getFilterKey());
				break;
			}
		}
		return result;
	}

	final synchronized AbstractCacheableData removeByUrl(final String url) {
		AbstractCacheableData result = null;
		for (int i = 0; i < list.size(); i++) {
			AbstractCacheableData row = list.get(i);
			if (row.getUrl().equals(url)) {
				result = list.remove(i);
				listeners.onUrlRemoved(row);
				break;
			}
		}

		return result;
	}

	/**
	 * Adds the row's URL to the store under the CURRENT sink and the current filter key, mirroring
	 * the store removal in removeByKey.
	 */
	final synchronized void updateUrl(AbstractCacheableData row) {
		ElementStore elements = getElementStore(row);
		elements.addElement(row.getUrl(), RowSink.CURRENT, displayApi.getFilterKey());
	}

	private void includeRow(AbstractCacheableData row) {
		boolean include = displayApi.shouldInclude(row, listeners);

		// A change is reported only when the strategy includes the row and that row's crawl
		// storage is active.
		if (include && row.getCrawl().getStorage().isActive()) {
			displayApi.notifyChanged();
		}
	}

	private ElementStore getElementStore(AbstractCacheableData row) {
		// The store is looked up through the filter key's store key, so a different filter can map
		// the same row to a different store.
		return row.getCrawl().getStorage().getElementStores().getStore(displayApi.getFilterKey().getStoreKey());
	}

}
