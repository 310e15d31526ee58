/*
 * Receives a processed page with its fetch response, either with a CrawlResult or without one.
 */
package seo.spider.spider;

import seo.spider.fetch.FetchResult;

import uk.co.mivotor.seospider.data.AmpResult;

public interface PageFetcher2 {
    /**
     * PageProcessor calls this form at the end of onResponse, and the two-argument form from
     * onFailure.
     */
    void fetch(final AmpResult page, final FetchResult response, final CrawlResult crawlResult);

    void fetch(final AmpResult page, final FetchResult response);
}
