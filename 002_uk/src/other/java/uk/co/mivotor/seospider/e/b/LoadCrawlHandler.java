/*
 * Builds an id896187477 processor and an id995128248 exporter that both start from
 * application.id1986286646().id142006137().id185793919(). That chain is evaluated separately for
 * each, so both get whatever it returns at construction.
 */
package uk.co.mivotor.seospider.e.b;

public final class LoadCrawlHandler extends BaseHandler {

    public LoadCrawlHandler(final uk.co.mivotor.seospider.e.id896187477 application) {
        super(
                new uk.co.mivotor.seospider.e.d.id896187477(
                        application.id1986286646().id142006137().id185793919(),
                        application.id1986286646().id1434253325()
                                .id1986286646(seo.spider.results.id.CRAWL)
                                .id945878610()
                ),
                new uk.co.mivotor.seospider.e.c.id995128248(
                        application.id1986286646().id142006137().id185793919(),
                        application.id142006137(),
                        application::id1088717679
                )
        );
    }

    @Override
    public final String id1986286646() {
        return "LoadCrawlHandler";
    }
}
