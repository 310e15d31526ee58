/*
 * Uses the same argument-free id945878610 processor as the other list handlers, paired here with
 * an id499292051 exporter given the whole application.
 */
package uk.co.mivotor.seospider.e.b;

public final class CrawlSitemapUrlHandler extends BaseHandler {

    public CrawlSitemapUrlHandler(final uk.co.mivotor.seospider.e.id896187477 application) {
        super(new uk.co.mivotor.seospider.e.d.id945878610(),
                new uk.co.mivotor.seospider.e.c.id499292051(application));
    }

    @Override
    public final String id1986286646() {
        return "CrawlSitemapUrlHandler";
    }
}
