/*
 * Tags stored crawl data as a single crawl or as the current or previous crawl of a comparison,
 * with labels looked up once from messages.
 */
package seo.spider.results;

import uk.co.mivotor.seospider.messages.Messages;

public enum CrawlStorageType {
    CRAWL(Messages.get("crawldiff.crawlstoragetype.crawl")),
    DIFF_CURRENT(Messages.get("crawldiff.crawlstoragetype.current")),
    DIFF_PREVIOUS(Messages.get("crawldiff.crawlstoragetype.previous"));

    private String label;

    CrawlStorageType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
