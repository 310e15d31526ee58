package seo.spider.spider.a;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.SpiderImpl;

import uk.co.mivotor.seospider.data.id1226632114;

/**
 * Holds the basic information about the processing of a http response during the parsing phase
 */
public final class ParseContext {
    private final uk.co.mivotor.utils.W.id185793919 url;
    private final SpiderConfig config;
    private final SpiderImpl crawler;
    private final id1226632114 response;

    /**
     * @param url      url from which the response was generated
     * @param config   the crawl config
     * @param crawler  crawler
     * @param response the inprogress response
     */
    public ParseContext(final uk.co.mivotor.utils.W.id185793919 url, final SpiderConfig config,
                        final SpiderImpl crawler, final id1226632114 response) {
        this.url = url;
        this.config = config;
        this.crawler = crawler;
        this.response = response;
    }

    public final uk.co.mivotor.utils.W.id185793919 url() {
        return url;
    }

    public final SpiderConfig config() {
        return config;
    }

    public final SpiderImpl crawler() {
        return crawler;
    }

    public final id1226632114 response() {
        return response;
    }
}
