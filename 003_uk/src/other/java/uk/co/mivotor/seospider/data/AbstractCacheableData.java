/*
 * Base for link data bound to one CrawlResults2 context, fixed at construction. Subclasses supply
 * the index, key, entry and link operations. Equality is by identity, and the hash comes from
 * getAltText.
 */
package uk.co.mivotor.seospider.data;

import java.io.ObjectOutputStream;
import java.util.Set;

import seo.spider.results.CrawlResults2;

public abstract class AbstractCacheableData implements LinkRecord {
	private final CrawlResults2 context;

	protected AbstractCacheableData(CrawlResults2 context) {
		this.context = context;
	}

	public final CrawlResults2 getContext() {
		return context;
	}

	public abstract Set<Integer> getIndexes();
	public abstract void clearIndexes();
	public abstract void clearLinks();
	public abstract void addIndex(int id);
	public abstract CrawlerModeData getFirstEntry();
	public abstract CrawlerModeData getLastEntry();
	public abstract boolean isEmpty2();
	public abstract int size2();
	public abstract void compact();
	public abstract void removeIndex(int id);
	public abstract void addKey(String destination);
	public abstract void removeKey(String destination);
	public abstract void addEntry(HreflangSitemapLink entry);
	public abstract void removeEntry(HreflangSitemapLink entry);
	public abstract void clearEntries();
	public abstract void writeTo(ObjectOutputStream oos);

	/**
	 * Two instances are equal only if they are the same object, and the method is final, so no
	 * subclass can loosen it.
	 */
	@Override
	public final boolean equals(Object obj) {
		return this == obj;
	}

	@Override
	public final int hashCode() {
		// Identical objects give the same alt text, so this hash agrees with identity equality;
		// getAltText must not return null, or this call throws NullPointerException.
		return getAltText().hashCode();
	}

}
