package seo.spider.reports;

import java.util.function.Function;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.CrawlItem;

/**
 * computes a value for an item, with rows looked up by key through the given function
 */
interface ItemEvaluator {
	/**
	 * Storage is a lookup of rows by key; it is not a full scan.
	 */
	Object apply(Function<String, AbstractCacheableData> storage, CrawlItem item);
}
