package seo.spider.results;

/**
 * Enum values representing modes for processing newly-crawled or imported URLs.
 *
 */
public enum ProcessMode {
	/**
	 * The crawler is in progress.
	 */
	CRAWL,
	/**
	 * Data is being imported from a previous SEO Spider crawl file.
	 */
	SEO_SPIDER_IMPORT
}
