/*
 * Tracks, per encoded destination URL, how many hyperlinks, unique hyperlinks and image links
 * point at it. Each page's links are added with a delta, so a negative delta takes the same counts
 * back out.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import seo.spider.results.InboundLinkCounts;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.storage.InlinkCountsStorage;

public final class MemoryLinkCountMap implements InlinkCountsStorage {

	private final Map<String, InboundLinkCounts> counts;

	public MemoryLinkCountMap() {
		this.counts = new HashMap<>();
	}

	@Override
	public InboundLinkCounts getCounts(String encodedUrl) {
		// Looking up a URL creates and stores a counts entry for it if none exists.
		return counts.computeIfAbsent(encodedUrl, k -> new InboundLinkCounts());
	}

	@Override
	public void addCount(AbstractLink item, int delta) {
		// The item must be a PageRecord; any other type throws ClassCastException here.
		final PageRecord value = (PageRecord) item;

		addLinks(value.getAhrefLinks(), delta);
		// Anchor links and outlinks are counted in separate calls, each with its own set of seen
		// URLs, so a URL in both lists changes its unique count twice.
		addLinks(value.getOutlinks(), delta);

		// Image links are not deduplicated: every image adds delta to imageLinks.
		for (Link il : value.getImages()) {
			String url = il.getEncodedDestination();
			final InboundLinkCounts counts = getCounts(url);
			counts.setImageLinks(counts.getImageLinks() + delta);
			this.counts.put(url, counts);
		}
	}

	@Override
	public void clear() {
		counts.clear();
	}

	@Override
	public String toString() {
		return counts.toString();
	}

	private void addLinks(List<AhrefLink> links, int delta) {
		// Within one list hyperLinks changes for every link but uniqueHyperLinks only for the
		// first link to each URL; e.g. [X, X, Y] with delta 1 gives X +2 hyperlinks and +1 unique,
		// and Y +1 of each.
		Collection<String> processed = new HashSet<>();

		for (Link il : links) {
			String url = il.getEncodedDestination();
			final InboundLinkCounts counts = getCounts(url);
			counts.setHyperLinks(counts.getHyperLinks() + delta);
			if (processed.add(url)) {
				counts.setUniqueHyperLinks(counts.getUniqueHyperLinks() + delta);
			}
		}
	}

}
