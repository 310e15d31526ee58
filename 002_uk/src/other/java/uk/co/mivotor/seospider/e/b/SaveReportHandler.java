/*
 * Configured like BulkExportHandler, with the same id284993349 exporter class and factory call. It
 * differs in using an id1088717679 processor, a TabPathSplitter, and
 * application.id284993349().id142006137() in place of application.id995128248().id185793919().
 */
package uk.co.mivotor.seospider.e.b;

import uk.co.mivotor.seospider.e.a.PathSplitter;
import uk.co.mivotor.seospider.e.a.TabPathSplitter;

public final class SaveReportHandler extends BaseHandler {

    /**
     * Shared by the processor and exporter of every instance, so both apply the same tab aliases.
     */
    private static final PathSplitter splitter = new TabPathSplitter();

    public SaveReportHandler(final uk.co.mivotor.seospider.e.id896187477 application) {
        super(
                new uk.co.mivotor.seospider.e.d.id1088717679(splitter,
                        application.id284993349().id142006137(),
                        application.id(),
                        uk.co.mivotor.seospider.e.d.id1702790497.id1986286646(application)
                ),
                new uk.co.mivotor.seospider.e.c.id284993349(application.id406866189(),
                        application.id247932021(),
                        splitter,
                        application.id284993349().id142006137(),
                        application::id1088717679
                )
        );
    }

    @Override
    public final String id1986286646() {
        return "SaveReportHandler";
    }
}
