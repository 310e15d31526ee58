/*
 * Caches one RawUrlList per pair of diff element and filter key, building the list's Check on
 * first request and handing lists out by key or by diff side. Entries live in a concurrent map, so
 * lookups and creation can run from several threads, and a removed entry is rebuilt on the next
 * getOrCreate.
 */
package uk.co.mivotor.seospider.urllist;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckFactory;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Maps element and filter keys to their raw URL lists and stores
 */
public final class SegmentMap {
		
	private Map<ElementKey, RawUrlList> map = new ConcurrentHashMap<>();
	
	public final RawUrlList getOrCreate(
			CrawlDiffType element,
			CrawlContext context,
			SeoElementFilterKey key,
			CheckFactory factory) {

		ElementKey e = new ElementKey(element, key);
		// computeIfAbsent runs the builder at most once per key, so each list's Check is created
		// and processed a single time; later calls with an equal pair return that same list.
		RawUrlList list = map.computeIfAbsent(e, k -> {
			CheckContext q = new CheckContext(context, k.element().getDiffSide(), key);
			Check store = factory.create(q);
			store.process(q.result());

			return new RawUrlList(store);
		});

		return list;
	}

	
	public final void removeEntry(CrawlDiffType element, SeoElementFilterKey key) {
		ElementKey e = new ElementKey(element, key);
		map.remove(e);
	}
	
	public final List<RawUrlList> listsFor(DiffType diffType) {
		return map.entrySet().stream()
				 .filter(e -> e.getKey().element().getDiffSide() == diffType)
				 .map(Map.Entry::getValue)
				 .toList();
	}
	
	public final Collection<RawUrlList> allLists() {
		return map.values();
	}
	
	public final Set<Map.Entry<ElementKey, RawUrlList>> entries() {
		return map.entrySet();
	}
	
	@Override
	public final String toString() {
		return new PrefixedToStringBuilder("SegmentMap", this)
				.append("mMap", map)
				.toString();
	}
}
