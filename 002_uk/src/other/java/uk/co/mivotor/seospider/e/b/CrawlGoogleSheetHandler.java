/*
 * Pairs a new argument-free id945878610 processor with an exporter built from the whole
 * application object.
 */
package uk.co.mivotor.seospider.e.b;

public final class CrawlGoogleSheetHandler extends BaseHandler {

    public CrawlGoogleSheetHandler(final uk.co.mivotor.seospider.e.id896187477 application) {
        super(new uk.co.mivotor.seospider.e.d.id945878610(),
              new uk.co.mivotor.seospider.e.c.id(application));
    }

    @Override
    public final String id1986286646() {
        return "CrawlGoogleSheetHandler";
    }
}
