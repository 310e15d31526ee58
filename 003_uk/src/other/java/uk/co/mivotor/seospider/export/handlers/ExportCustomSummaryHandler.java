/*
 * Pairs a custom-overview validator with an export-and-notify task. The validator gets the one
 * static ReportLabelMapper that every instance shares, and the task gets the export writer, the
 * log path and a startup-wait callback.
 */
package uk.co.mivotor.seospider.export.handlers;

import uk.co.mivotor.seospider.cli.SpiderApp;
import uk.co.mivotor.seospider.exportchecks.CustomOverviewValidator;
import uk.co.mivotor.seospider.export.labels.ReportLabelMapper;
import uk.co.mivotor.seospider.jobs.ExportAndNotifyTask;

public final class ExportCustomSummaryHandler extends ExportHandler {

    public ExportCustomSummaryHandler(SpiderApp spider) {
        super(new CustomOverviewValidator(reportLabelMapper, spider.getCrawlConfig().getCrawlConfig()),
            new ExportAndNotifyTask(spider.getExportWriter(), spider.getLogPath(), spider::awaitStartup));
    }

    /**
     * This static field is declared after the constructor but is set when the class initialises,
     * before any instance exists, so the super call above never reads it as null.
     */
    public static final ReportLabelMapper reportLabelMapper = new ReportLabelMapper();

    @Override
    public final String getName() {
        return "ExportCustomSummaryHandler";
    }
}
