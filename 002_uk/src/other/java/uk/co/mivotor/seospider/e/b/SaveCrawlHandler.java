/*
 * Pairs an id284993349 processor from the id1702790497 factory with an id762949364 exporter given
 * application.id406866189(), application::id1088717679 and application.id142006137(). The method
 * reference is called later, while the other values are read now.
 */
package uk.co.mivotor.seospider.e.b;

public final class SaveCrawlHandler extends BaseHandler {

    private static String crawlFileName = "crawl.seospider";

    public SaveCrawlHandler(final uk.co.mivotor.seospider.e.id896187477 application) {
        super(
                new uk.co.mivotor.seospider.e.d.id284993349(
                        uk.co.mivotor.seospider.e.d.id1702790497.id1986286646(application)
                ),
                new uk.co.mivotor.seospider.e.c.id762949364(
                        application.id406866189(),
                        application::id1088717679,
                        application.id142006137()
                )
        );
    }

    @Override
    public final String id1986286646() {
        return "SaveCrawlHandler";
    }
}
