/*
 * Builds an id234677204 processor from the shared id1702790497 factory and an id1491090013
 * exporter from application values.
 */
package uk.co.mivotor.seospider.e.b;

public final class CreateImagesSitemapHandler extends BaseHandler {

    private static String sitemapFolder = "images_sitemap";

    public CreateImagesSitemapHandler(final uk.co.mivotor.seospider.e.id896187477 application) {
        super(
            new uk.co.mivotor.seospider.e.d.id234677204(
                    uk.co.mivotor.seospider.e.d.id1702790497.id1986286646(application)
            ),
            new uk.co.mivotor.seospider.e.c.id1491090013(
                    application.id406866189(),
                    application::id1088717679,
                    application.id1491090013(),
                    application.id185793919().id414690076()
            )
        );
    }

    @Override
    public final String id1986286646() {
        return "CreateImagesSitemapHandler";
    }
}
