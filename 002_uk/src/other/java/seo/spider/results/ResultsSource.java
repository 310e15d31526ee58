package seo.spider.results;

/**
 * This enum serves as a description of where data originated.
 */
public enum ResultsSource
{
    /**
     * The data originated as a result of a crawl
     */
    CRAWL,

    /**
     * This data was originally in a seospider file.
     */
    SEO_SPIDER_IMPORT,
}
