/*
 * Holds the start data and the FetchDispatcher page store. PageProcessor reads its config, HSTS
 * context and sitemap hints from the start data held here.
 */
package seo.spider.spider;

import seo.spider.fetch.FetchDispatcher;

public final class SpiderServices {

    private SpiderStartData config;
    private FetchDispatcher pageStore;

    public SpiderServices(final SpiderStartData config, final FetchDispatcher pageStore) {
        this.config = config;
        this.pageStore = pageStore;
    }

    public SpiderStartData getConfig() {
        return config;
    }

    public FetchDispatcher getPageStore() {
        return pageStore;
    }
}
