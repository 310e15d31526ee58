/*
 * Gives the processor and the exporter the same urls list object, so both see the same entries.
 * The processor also gets the value of application.id1986286646().id406866189().id247932021(),
 * read once at construction.
 */
package uk.co.mivotor.seospider.e.b;

import java.util.List;

import seo.spider.io.UrlListItem;

public final class CrawlHandler extends BaseHandler {

    public CrawlHandler(final uk.co.mivotor.seospider.e.id896187477 application,
                        final List<UrlListItem> urls) {
        super(new uk.co.mivotor.seospider.e.d.id(application.id1986286646().id406866189()
                .id247932021(), urls),
                new uk.co.mivotor.seospider.e.c.id1434253325(application, urls)
        );
    }

    @Override
    public final String id1986286646() {
        return "CrawlHandler";
    }
}
