package uk.co.mivotor.seospider.urllist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.seospider.storage.SeoElementFilterStore;

/**
 * One URL list with its check store; every public change runs under the instance lock so the list,
 * the address counts and listener events stay consistent.
 */
public final class RawUrlList implements Iterable<AbstractLink> {
	
	/** The listeners. */
	private final UrlListenerGroup listeners = new UrlListenerGroup();	 
	
	/** The m list. */
	private final List<AbstractLink> urls = new ArrayList<>();
	
	/**
	 * Address-to-occurrence count, built lazily by the indexed lookup; while null, adds and
	 * removes skip counting.
	 */
	@Nullable
	private Map<String, Integer> urlCounts;
	/** The m S query filter. */
	private final Check store;
	
	
	
	RawUrlList(Check store) {
		this.store = store;
	}
	
	
	@Override
	public final String toString() {
		return "RawSpiderUrlList [mList=" + urls + "]";
	}
	
	@Override 
	public final Iterator<AbstractLink> iterator() {
		return new RawUrlListIterator(this);
	}

	// -----------------------------------------------------------------------------------------------------------
	//
	// Data loading and reset
	//
	// -----------------------------------------------------------------------------------------------------------	
	
	public final synchronized void loadFrom(DiffType diffType) {
		// Dropping the counts here keeps them from describing URLs that were cleared; they are
		// rebuilt on the next indexed lookup.
		urls.clear();
		urlCounts = null;
		listeners.invalidate();
		store.process(diffType);
	}

	public final synchronized void applyResults(DiffType diffType) {
		store.run(listeners, diffType);
	}
	
	public final synchronized void notifyReset() {
		listeners.reset();
	}
	
	// -----------------------------------------------------------------------------------------------------------
	//
	// Accessors
	//
	// -----------------------------------------------------------------------------------------------------------	
	
	final synchronized List<AbstractLink> urlsView() {
		// Read-only copy taken under the lock, so readers on other threads never see the list change.
		return Collections.unmodifiableList(new ArrayList<>(urls));
	}
	
	public final synchronized Check getStore() {
		return store;
	}
	
	final synchronized RuleBuilder getSummary() {
		return store.ruleSet();
	}
	
	final synchronized List<FieldDefinition<?>> getColumns() {
		return store.enabledRules();
	}
		
	final synchronized DisplaySortData getElementMap() {
		return store.sortOrder();
	}
		
	
	// -----------------------------------------------------------------------------------------------------------
	//
	// Listener control
	//
	// -----------------------------------------------------------------------------------------------------------
	
	/**
	 * Add a listener.
	 * @param listener the listener
	 */
	final synchronized void addListener(UrlListener listener) {
		listeners.addListener(listener);
	}
	
	/**
	 * Remove a listener.
	 * @param listener the listener
	 */
	final synchronized void removeListener(UrlListener listener) {
		listeners.removeListener(listener);
	}
	
	// -----------------------------------------------------------------------------------------------------------
	//
	// Add URL
	//
	// -----------------------------------------------------------------------------------------------------------
	
	final synchronized void addUrl(AbstractLink url) {
		urls.add(url);
		indexUrl(url);
		listeners.urlAdded(url);
	}
	
	
	// -----------------------------------------------------------------------------------------------------------
	//
	// List/Index access
	//
	// -----------------------------------------------------------------------------------------------------------
	
	/**
	 * Gets the size.
	 * @return the size
	 */
	final synchronized int size() {
		return urls.size();
	}
	
	/**
	 * Checks if is empty.
	 * @return true, if is empty
	 */
	final synchronized boolean isEmpty() {
		return urls.isEmpty();
	}
		
	/**
	 * Get the Url object at the given row
	 * @param row The row 
	 * @return The Url object
	 */
	final synchronized AbstractLink getUrl(int row) {
		// Throws IndexOutOfBoundsException for a row outside zero to size minus one.
		return urls.get(row);
	}
	
	/**
	 * Returns the value of the cell at <code>row</code> and <code>column</code>
	 * 
	 * @param row The row 
	 * @param column	the column being queried
	 * @return	the value Object at the specified cell
	 */
	final synchronized Object valueAt(int row, int column) {
		return valueOf(getUrl(row), column);
	}
		
	/**
	 * Returns the value of the cell for the row Object <code>row</code> and column <code>column</code>
	 * 
	 * @param row The row Object 
	 * @param column	the column being queried
	 * @return	the value Object at the specified cell
	 */
	final synchronized Object valueOf(@Nullable AbstractLink row, int column) {
		Object object = null;
		if (row != null) {
			object = store.evaluateRule(row, column);
		}
		
		return object;
	}

	
	/**
	 * @return the Url with the given address, null if no match is found
	 */
	private synchronized AbstractLink findByAddress(String address) {
		AbstractLink link = null;
		
		for (AbstractLink url : urls) {
			// Matches on the display address, while the index and the take and remove methods
			// match on the plain address.
			if (url.getDisplayUrl().equals(address)) {
				link = url;
				break;
			}
		}
		
		return link;
	}
	
	
	/**
	 * @return true if the list contains a Url with the given address
	 */
	final synchronized boolean containsAddress(String address) {
		return null != findByAddress(address);
	}
	
	/**
	 * @return true if the list contains a Url with the given address
	 */
	final synchronized boolean containsAddressIndexed(String address) {
		// The first call builds counts from the whole list; after that, add and remove keep them
		// current.
		if (urlCounts == null) {
			urlCounts = new HashMap<>();
			urls.forEach(this::indexUrl);
		}
		return urlCounts.containsKey(address);
	}
	
	final synchronized void refreshPrimary() {
		notifyChanged();
	}
	
	final synchronized void refreshSecondary() {
		notifyChanged();
	}
	
	final synchronized void refreshTertiary() {
		notifyChanged();
	}
	
	final synchronized void refreshQuaternary() {
		notifyChanged();
	}
	
	final synchronized void refreshQuinary() {
		notifyChanged();
	}
	
	final synchronized void refreshSenary() {
		notifyChanged();
	}
	
	/**
	 * Listeners are reset only after the store has taken the URL's new state, so a reload reads
	 * updated data.
	 */
	final synchronized void detachUrl(AbstractLink url) {
		updateStoreFor(url);
		// notify listeners AFTER updating the store
		listeners.reset();
	}
	
	final synchronized void resetListeners() {
		listeners.reset();
	}
	
	final synchronized void flushStore() {
		store.runAll(listeners);
	}
	
	/**
	 * The store is refreshed before the reset for the same reason: listeners reload from the
	 * refreshed store.
	 */
	private synchronized void notifyChanged() {
		store.runAll(listeners);
		// notify listeners AFTER updating the store
		listeners.reset();
	}
	
	final synchronized void appendUrl(AbstractLink url) {
		urls.add(url);
		indexUrl(url);
		updateStoreFor(url);
		listeners.urlAdded(url);
	}
		
	/**
	 * Removes only the first URL with this address, then also drops it from the matching filter
	 * store; returns null and changes nothing when none matches.
	 */
	final synchronized AbstractLink takeByAddress(String address) {
		AbstractLink url = null;

		int row = 0;
		while (row < urls.size()) {
			AbstractLink testUrl = urls.get(row);

			if (testUrl.getUrl().equals(address)) {
				url = urls.remove(row);
				unindexUrl(url);
				listeners.urlRemoved(testUrl);
				// and update the store as well
				SeoElementFilterStore filterStore = filterStoreFor(url);
				filterStore.remove(url.getUrl(), CrawlDiffType.CURRENT, store.filterKey());
				break;
			}

			row++;
		}

		return url;
	}
	
	/**
	 * Like takeByAddress but leaves the filter store untouched.
	 */
	final synchronized AbstractLink removeByAddress(String address) {
		// remove the url from the LHS list
		AbstractLink url = null;

		int row = 0;
		while (row < urls.size()) {
			AbstractLink testUrl = urls.get(row);

			if (testUrl.getUrl().equals(address)) {
				url = urls.remove(row);
				unindexUrl(url);
				listeners.urlRemoved(testUrl);
				break;
			}

			row++;
		}
		return url;
	}
	
	final synchronized void storeUrl(AbstractLink url) {
		SeoElementFilterStore filterStore = filterStoreFor(url);
		filterStore.add(url.getUrl(), CrawlDiffType.CURRENT, store.filterKey());
	}

	// -----------------------------------------------------------------------------------------------------------
	//
	// PRIVATE
	//
	// -----------------------------------------------------------------------------------------------------------

	private void indexUrl(AbstractLink url) {
		if (urlCounts != null) {
			// Counts duplicates: adding the same address twice stores 2, so one removal still
			// leaves it present.
			urlCounts.merge(url.getUrl(), 1, Integer::sum);
		}
	}

	private void unindexUrl(AbstractLink url) {
		if (urlCounts != null) {
			// Returning null removes the key when the last copy goes, e.g. a count of 1 drops the
			// entry and a count of 2 becomes 1.
			urlCounts.computeIfPresent(url.getUrl(), (k, v) -> v == 1 ? null : v-1);
		}
	}

	private void updateStoreFor(AbstractLink url) {
		// update the filter store
		boolean changedState = store.runForData(url, listeners);
		// if there is a change of state in the URL
		// and the crawl is stored in the database
		// save the check's fields for the crawl's session
		CrawlSession crawl = url.getOwner();
		 // The check's fields are saved for the crawl's session only when the URL changed state and
		 // the crawl is stored in the database (isBusy is true only for database storage).
		 if (changedState && crawl.getStorage().isBusy()) {
			 store.save(crawl.getMode());
		 }
	}
		
	private SeoElementFilterStore filterStoreFor(AbstractLink url) {
		CrawlSession crawl = url.getOwner();
		return crawl.getStorage().getFilterStores().get(store.filterKey().getFilterKeyType());
	}
}
