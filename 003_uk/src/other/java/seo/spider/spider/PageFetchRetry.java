/*
 * Retry task whose attempt simply runs processResponse again on the PageFetcher supplied at
 * construction.
 */
package seo.spider.spider;

import seo.spider.net.SslRetryTask;

final class PageFetchRetry extends SslRetryTask {

    private PageFetcher fetcher;

    PageFetchRetry(final PageFetcher aPageFetcher) {
        this.fetcher = aPageFetcher;
    }

    @Override
    protected final void attempt() {
        this.fetcher.processResponse();
    }

}
