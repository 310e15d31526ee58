/*
 * Pairs a new argument-free id945878610 processor with an id247932021 exporter built from the
 * whole application. Only the exporter type differs from CrawlListHandler.
 */
package uk.co.mivotor.seospider.e.b;

public final class CrawlSitemapListHandler extends BaseHandler {

    public CrawlSitemapListHandler(final uk.co.mivotor.seospider.e.id896187477 application) {
        super(new uk.co.mivotor.seospider.e.d.id945878610(),
              new uk.co.mivotor.seospider.e.c.id247932021(application));
    }

    @Override
    public final String id1986286646() {
        return "CrawlSitemapListHandler";
    }
}
