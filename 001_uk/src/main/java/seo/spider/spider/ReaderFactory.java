/*
 * Picks HstsEnabled when the crawl config respects HSTS, otherwise HstsDisabledPolicy.
 */
package seo.spider.spider;

import seo.spider.config.SpiderConfig;

public final class ReaderFactory {

    public static HstsPolicyHandler create(final SpiderConfig config) {
        return config.getCrawlConfig().getRespectHsts() ? new HstsEnabled() : new HstsDisabledPolicy();
    }

}
