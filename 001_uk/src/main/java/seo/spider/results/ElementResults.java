/*
 * Two constants telling results produced by a crawl apart from results brought in by an import.
 */
package seo.spider.results;

public enum ElementResults {
	CRAWL,
	SEO_SPIDER_IMPORT
}
