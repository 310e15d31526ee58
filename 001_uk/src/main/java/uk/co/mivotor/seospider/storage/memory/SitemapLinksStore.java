/*
 * Keeps hreflang links found in sitemaps in two views: a per-source index used by get, and a
 * per-sitemap list used by find, write and read. add fills both views, and find removes one
 * sitemap's links from both. Only the per-sitemap map is serialised, and read rebuilds the
 * per-source index from its links. init normalises only the per-source index and the links in it.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.HreflangData;
import uk.co.mivotor.seospider.storage.RecordStore;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;

public final class SitemapLinksStore implements RecordStore {

	/**
	 * Hreflang links keyed by encoded source URL.
	 */
	private Map<String, List<HreflangSitemapLink>> hreflangMap = new HashMap<>();

	/**
	 * Links of each sitemap, keyed by the encoded sitemap URL; this is the map that write and read
	 * handle, and the per-source map is derived from its links on read.
	 */
	private Map<String, List<HreflangSitemapLink>> sitemapLocMap = new HashMap<>();

	@Override
	public void add(final HreflangData data) {
		// Appends each source's destination links to any already held for that source, so repeated
		// adds for the same source accumulate.
		data.getLocMap()
				.forEach((source, destinations) -> hreflangMap.computeIfAbsent(source, s -> new ArrayList<>())
						.addAll(destinations));

		// Replaces whatever list was stored for this sitemap URL.
		sitemapLocMap.put(data.getEncodedSitemapUrl(), data.getAllLinks());
	}

	@Override
	public List<HreflangSitemapLink> get(final String source) {
		// Unknown sources yield an empty immutable list rather than null; known sources yield the
		// stored list itself, so changes to it change the index.
		List<HreflangSitemapLink> links = hreflangMap.get(source);

		if (links == null) {
			return Collections.emptyList();
		}

		return links;
	}

	@Override
	public List<HreflangSitemapLink> find(final String url) {
		// Removing the entry means a second find for the same sitemap returns an empty list. Each
		// of its links is taken out of its source's list by equals, and a source left empty is
		// dropped; e.g. source A holding [l1, l2] with sitemap S holding [l1] leaves A with [l2],
		// while S holding both removes A.
		List<HreflangSitemapLink> links = sitemapLocMap.remove(url);
		if (links != null) {
			for (HreflangSitemapLink link : links) {
				final List<HreflangSitemapLink> list = hreflangMap.get(link.getEncodedSource());
				list.remove(link);
				if (list.isEmpty()) {
					hreflangMap.remove(link.getEncodedSource());
				}
			}
		}
		if (links == null) {
			return Collections.emptyList();
		}
		return links;
	}

	@Override
	public synchronized void init(Normaliser pool) {
		// Rebuilds the per-source map with keys passed through the normaliser and each link
		// normalised in place; the per-sitemap map is not touched.
		hreflangMap = pool.normaliseMap(hreflangMap, pool::normalise,
				v -> {
					v.forEach(r -> r.normalise(pool));
					return v;
				}, HashMap::new);
	}

	@Override
	public synchronized void write(final ObjectOutputStream out) throws IOException {
		// Writes a snapshot copy of the per-sitemap map: each key as a string and each value as a
		// list of links serialised one by one.
		MapSerialiser.writeMap(Collections.unmodifiableMap((new HashMap<>(sitemapLocMap))), out,
				Serialisers.stringSerialiser(),
				(links, stream) -> ListSerialiser.writeList(links, stream, HreflangSitemapLink::serialize));
	}

	@Override
	public synchronized void read(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Replaces the per-sitemap map with the one read from the stream, then indexes every link
		// under its encoded source, adding to per-source entries already present.
		sitemapLocMap = MapSerialiser.readMapInto(in, HashMap::new,
				Serialisers.stringUnserialiser(),
				in2 -> ListSerialiser.readList(in2, in3 -> (HreflangSitemapLink) AbstractGenericLink.deserialize(in3)));

		sitemapLocMap.values().stream().flatMap(Collection::stream).forEach(link -> {
			hreflangMap.computeIfAbsent(link.getEncodedSource(), s -> new ArrayList<>()).add(link);
		});
	}

	/**
	 * Returns the live per-sitemap map, not a copy.
	 */
	public Map<String, List<HreflangSitemapLink>> getEntries() {
		return sitemapLocMap;
	}

	@Override
	public String toString() {
		return "MemorySitemapHreflangResultsMap [mHreflangMap=" + hreflangMap + ", mSitemapLocMap=" + sitemapLocMap
				+ "]";
	}

}
