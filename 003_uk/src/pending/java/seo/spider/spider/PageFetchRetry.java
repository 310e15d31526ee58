package seo.spider.spider;

import seo.spider.net.SslRetryAction;

final class PageFetchRetry extends SslRetryAction {

    private PageFetcher fetcher;

    PageFetchRetry(final PageFetcher aPageFetcher) {
        this.fetcher = aPageFetcher;
    }

    @Override
    protected final void attempt() {
        this.fetcher.processResponse();
    }

}
