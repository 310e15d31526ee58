package seo.spider.spider.a;

import seo.spider.config.id1193039905;
import seo.spider.spider.id1801461608;

import uk.co.mivotor.seospider.data.id1226632114;

/**
 * Holds the basic information about the processing of a http response during the parsing phase
 */
public final class ParseContext {
    private final uk.co.mivotor.utils.W.id185793919 url;
    private final id1193039905 config;
    private final id1801461608 crawler;
    private final id1226632114 response;

    /**
     * @param url      url from which the response was generated
     * @param config   the crawl config
     * @param crawler  crawler
     * @param response the inprogress response
     */
    public ParseContext(final uk.co.mivotor.utils.W.id185793919 url, final id1193039905 config,
                        final id1801461608 crawler, final id1226632114 response) {
        this.url = url;
        this.config = config;
        this.crawler = crawler;
        this.response = response;
    }

    public final uk.co.mivotor.utils.W.id185793919 url() {
        return url;
    }

    public final id1193039905 config() {
        return config;
    }

    public final id1801461608 crawler() {
        return crawler;
    }

    public final id1226632114 response() {
        return response;
    }
}
