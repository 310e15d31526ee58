package uk.co.mivotor.seospider.urllist;

import java.util.Collection;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.CrawlDiffType;

/**
 * Looks up raw URL lists by segment, element and filter key, returns all of them, and drops those
 * for an element and key.
 */
public interface UrlListProvider {
	
	RawUrlList listFor(int segment, CrawlDiffType element, SeoElementFilterKey key);
	
	Collection<RawUrlList> allLists();
	
	void removeList(CrawlDiffType element, SeoElementFilterKey key);
}
