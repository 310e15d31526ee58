/*
 * Tells whether results came from a crawl or from an import.
 */
package seo.spider.results;

public enum ResultSource {
    CRAWL,
    SEO_SPIDER_IMPORT
}
