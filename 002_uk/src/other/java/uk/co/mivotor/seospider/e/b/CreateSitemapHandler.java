/*
 * Built like CreateImagesSitemapHandler, but with id1434253325 and id1702790497 classes. The last
 * exporter argument comes from id1879221382 rather than id414690076.
 */
package uk.co.mivotor.seospider.e.b;

public final class CreateSitemapHandler extends BaseHandler {

    private static String sitemapFolder = "sitemap";

    public CreateSitemapHandler(final uk.co.mivotor.seospider.e.id896187477 application) {
        super(
            new uk.co.mivotor.seospider.e.d.id1434253325(
                    uk.co.mivotor.seospider.e.d.id1702790497.id1986286646(application)
            ),
            new uk.co.mivotor.seospider.e.c.id1702790497(
                    application.id406866189(),
                    application::id1088717679,
                    application.id1491090013(),
                    application.id185793919().id1879221382()
            )
        );
    }

    @Override
    public final String id1986286646() {
        return "CreateSitemapHandler";
    }
}
