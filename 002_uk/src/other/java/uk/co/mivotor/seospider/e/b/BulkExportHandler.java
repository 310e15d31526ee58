/*
 * Pairs an id406866189 processor with an id284993349 exporter. Both are built from application
 * values read once, at construction, and both get the same LinkPathSplitter, so they apply
 * identical path aliases.
 */
package uk.co.mivotor.seospider.e.b;

import uk.co.mivotor.seospider.e.a.LinkPathSplitter;
import uk.co.mivotor.seospider.e.a.PathSplitter;

public final class BulkExportHandler extends BaseHandler {

    /**
     * Static, so it is shared by every instance. The splitter keeps only immutable alias tables.
     */
    private static final PathSplitter splitter = new LinkPathSplitter();

    public BulkExportHandler(final uk.co.mivotor.seospider.e.id896187477 application) {
        super(
                new uk.co.mivotor.seospider.e.d.id406866189(splitter,
                        application.id995128248().id185793919(),
                        application.id(),
                        uk.co.mivotor.seospider.e.d.id1702790497.id1986286646(application)
                ),
                new uk.co.mivotor.seospider.e.c.id284993349(application.id406866189(),
                        application.id247932021(),
                        splitter,
                        application.id995128248().id185793919(),
                        application::id1088717679
                )
        );
    }

    @Override
    public final String id1986286646() {
        return "BulkExportHandler";
    }
}
