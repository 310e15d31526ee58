package seo.spider.spider.a;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.SpiderImpl;

import uk.co.mivotor.seospider.data.AmpResult;

/**
 * Holds the basic information about the processing of a http response during the parsing phase
 */
public final class ParseContext {
    private final uk.co.mivotor.utils.url.ParsedUrl url;
    private final SpiderConfig config;
    private final SpiderImpl crawler;
    private final AmpResult response;

    /**
     * @param url      url from which the response was generated
     * @param config   the crawl config
     * @param crawler  crawler
     * @param response the inprogress response
     */
    public ParseContext(final uk.co.mivotor.utils.url.ParsedUrl url, final SpiderConfig config,
                        final SpiderImpl crawler, final AmpResult response) {
        this.url = url;
        this.config = config;
        this.crawler = crawler;
        this.response = response;
    }

    public final uk.co.mivotor.utils.url.ParsedUrl url() {
        return url;
    }

    public final SpiderConfig config() {
        return config;
    }

    public final SpiderImpl crawler() {
        return crawler;
    }

    public final AmpResult response() {
        return response;
    }
}
