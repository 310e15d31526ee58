/*
 * Gives one segment's view of the URL list for an element and filter key, fetching the raw list
 * from the provider on every call instead of holding it. Adds and removes through the default
 * segment 1 spread to each segment named in the link's related ids, and only segment 1 writes to
 * the crawl's filter store. The refresh, reset and flush methods act on every list the provider
 * holds, not only this view's.
 */
package uk.co.mivotor.seospider.urllist;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.elements.ElementInstanceRegistry;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.seospider.segments.SegmentUtils;

public class UrlListView implements Iterable<AbstractLink> {
	
	// raw URL lists are looked up through this provider
	private final UrlListProvider provider;
	private final int id;
	private final CrawlDiffType element;
	private final SeoElementFilterKey filterKey;
	
	/**
	 * The registry is kept as the UrlListProvider it implements.
	 */
	public UrlListView(ElementInstanceRegistry provider, int id, CrawlDiffType element, SeoElementFilterKey filterKey) {
		this.provider = provider;
		this.id = id;
		this.element = element;
		this.filterKey = filterKey;
	}
	
	/**
	 * appendUrl also reruns the list's Check on the link before notifying, unlike addToIndices,
	 * which only adds and notifies.
	 */
	public final void addUrl(AbstractLink link) {
		provider.listFor(id, element, filterKey).appendUrl(link);
	}

	public final void removeUrl(AbstractLink link) {
		provider.listFor(id, element, filterKey).removeByAddress(link.getUrl());
	}
	
	public final void addToSegments(AbstractLink link) {
		// segment 1 is the default list
		assert id == 1;
		
		// Each related id gets the link through appendUrl, so its Check reruns for it; only list 1
		// also records the URL in the filter store. For related ids {1, 4}, lists 1 and 4 both get
		// the link and one filter-store entry is added.
		for (int index : link.getRelatedIds()) {
			RawUrlList list = provider.listFor(index, element, filterKey);
			list.appendUrl(link);
			
			if (index == 1) {
				list.storeUrl(link);
			}
		}
	}
	
	public final void addAll(Collection<AbstractLink> links) {
		for (AbstractLink link : links) {
			addToSegments(link);
		}
	}
	
	public final void addToIndices(Set<Integer> indices, AbstractLink link) {
		assert id == 1;
		
		for (int index : indices) {
			provider.listFor(index, element, filterKey).addUrl(link);
		}
	}
	
	public final AbstractLink removeMatching(AbstractLink link) {
		return removeByAddress(link.getUrl());
	}
	
	public final AbstractLink removeByAddress(String address) {
		// The default list is searched first, and only if it held the address are the link's other
		// related segments cleared; each takeByAddress call also removes the URL from the filter
		// store.
		AbstractLink link = provider.listFor(1, element, filterKey).takeByAddress(address);
		
		if (link != null) {
			for (int index : SegmentUtils.excludeDefaultIds(link.getRelatedIds())) {
				provider.listFor(index, element, filterKey).takeByAddress(address);
			}
		}
		
		return link;
	}
	
	public final void clearList() {
		// Drops the provider's entry for this element and key rather than emptying the list in
		// place.
		provider.removeList(element, filterKey);
	}
	
	public final boolean containsAddress(String address) {
		return getList().containsAddress(address);
	}
	
	public final boolean containsAddressIndexed(String address) {
		return getList().containsAddressIndexed(address);
	}
	
	
	public int size() {
		return getList().size();
	}
	
	public final List<AbstractLink> urls() {
		return getList().urlsView();
	}
	
	public final Check getStore() {
		return getList().getStore();
	}
	
	public final RuleBuilder getSummary() {
		return getList().getSummary();
	}
	
	public final List<FieldDefinition<?>> getColumns() {
		return getList().getColumns();
	}
		
	public final DisplaySortData getElementMap() {
		return getList().getElementMap();
	}
		
	public final SeoElementFilterKey getFilterKey() {
		return filterKey;
	}
	
	public final String getLocalizedName() {
		return filterKey.getLocalizedName();
	}
	
	public final void addListener(UrlListener listener) {
		getList().addListener(listener);
	}
	
	public final void removeListener(UrlListener listener) {
		RawUrlList list = getList();
		
		// Only here is a null list tolerated, so removing a listener does not fail when the
		// provider returns none.
		if (list != null) {
			list.removeListener(listener);
		}
	}
	
	public final boolean isEmpty() {
		return getList().isEmpty();
	}
	
	public final AbstractLink getUrl(int row) {
		return getList().getUrl(row);
	}
	
	public final Object valueAt(int row, int column) {
		return getList().valueAt(row, column);
	}
		
	public final Object valueOf(AbstractLink row, int column) {
		return getList().valueOf(row, column);
	}
		
	/**
	 * Like the other refresh methods, this reruns each list's Check and then resets its listeners.
	 */
	public void refreshPrimary() {
		getAllLists().forEach(RawUrlList::refreshPrimary);
	}
	
	public void refreshSecondary() {
		getAllLists().forEach(RawUrlList::refreshSecondary);
	}
	
	public void refreshTertiary() {
		getAllLists().forEach(RawUrlList::refreshTertiary);
	}
	
	public void refreshQuaternary() {
		getAllLists().forEach(RawUrlList::refreshQuaternary);
	}
	
	public void refreshQuinary() {
		getAllLists().forEach(RawUrlList::refreshQuinary);
	}
	
	public void refreshSenary() {
		getAllLists().forEach(RawUrlList::refreshSenary);
	}
	
	public void resetListeners() {
		getAllLists().forEach(RawUrlList::resetListeners);
	}
	
	/**
	 * Only lists whose Check holds this very filter key object, compared by identity, rerun their
	 * Check for the link and reset listeners.
	 */
	public final void detachUrl(AbstractLink link) {
		getAllLists()
		.stream().filter(list -> list.getStore().filterKey() == filterKey)
		.forEach(list -> list.detachUrl(link));
	}
	
	/**
	 * Reruns every list's Check without the listener reset that the refresh methods add.
	 */
	public final void flushStores() {
		getAllLists().forEach(RawUrlList::flushStore);
	}
		
	public void notifyReset() {
		getAllLists().forEach(RawUrlList::notifyReset);
	}
	
	// ------------------------------------------------------------------------
	//
	// toString
	//
	// ------------------------------------------------------------------------
	
	@Override
	public String toString() {
		return getList().toString();
	}
	
	@Override
	public Iterator<AbstractLink> iterator() {
		return getList().iterator();
	}
	
	public final RawUrlList getList() {
		return provider.listFor(id, element, filterKey);
	}
	
	private Collection<RawUrlList> getAllLists() {
		return provider.allLists();
	}
}
