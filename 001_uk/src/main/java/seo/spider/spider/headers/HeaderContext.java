/*
 * Bundles the four inputs that ResponseHeaderProcessor's process methods need for one crawled
 * page: the page URL, the SpiderConfig held as response, the Spider used as crawl context and
 * scope resolver, and the AmpResult they write results into.
 */
package seo.spider.spider.headers;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.Spider;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.utils.url.SfUri;

public final class HeaderContext {

    private final SfUri url;
    private final SpiderConfig response;
    private final Spider crawlContext;
    private final AmpResult pageData;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public HeaderContext(SfUri url, SpiderConfig response,
            Spider crawlContext, AmpResult pageData) {

        this.url = url;
        this.response = response;
        this.crawlContext = crawlContext;
        this.pageData = pageData;
    }

    public final SfUri getUrl() {
        return url;
    }

    public final SpiderConfig getResponse() {
        return response;
    }

    public final Spider getCrawlContext() {
        return crawlContext;
    }

    public final AmpResult getPageData() {
        return pageData;
    }
}
