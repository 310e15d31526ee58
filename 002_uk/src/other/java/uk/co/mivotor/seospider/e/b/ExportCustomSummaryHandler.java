/*
 * Pairs an id499292051 processor, given the shared ReportLabelMapper and
 * application.id185793919().id142006137(), with an id945878610 exporter built from application
 * values.
 */
package uk.co.mivotor.seospider.e.b;

import uk.co.mivotor.seospider.e.a.ReportLabelMapper;

public final class ExportCustomSummaryHandler extends BaseHandler {

    /**
     * Public and static, so every instance and any outside caller uses this one mapper. The mapper
     * keeps only an immutable table.
     */
    public static final ReportLabelMapper labelMapper = new ReportLabelMapper();

    public ExportCustomSummaryHandler(final uk.co.mivotor.seospider.e.id896187477 application) {
        super(
                new uk.co.mivotor.seospider.e.d.id499292051(labelMapper,
                        application.id185793919().id142006137()
                ),
                new uk.co.mivotor.seospider.e.c.id945878610(application.id1491090013(),
                        application.id1702790497(),
                        application::id1088717679
                )
        );
    }

    @Override
    public final String id1986286646() {
        return "ExportCustomSummaryHandler";
    }
}
